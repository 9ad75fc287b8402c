// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): the object
// storage credentials and place a mini-lesson is uploaded to.
package cn.briretix.upime;

public class OSSParams {
    public final String accessKeyId;
    public final String accessKeySecret;
    public final String stsToken;
    public final String region;
    public final String bucket;
    public final String uploadPath;
    public final int type;

    public OSSParams(String accessKeyId, String accessKeySecret, String stsToken, String region, String bucket, String uploadPath, int type) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.stsToken = stsToken;
        this.region = region;
        this.bucket = bucket;
        this.uploadPath = uploadPath;
        this.type = type;
    }
}
