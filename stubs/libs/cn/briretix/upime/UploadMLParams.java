// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): what a
// mini-lesson upload needs.
package cn.briretix.upime;

import android.net.Uri;

public class UploadMLParams {
    public String localPath;
    public String recordId;
    public OSSParams ossParams;
    /**
     * The signed query built by buildBaseQuery.
     */
    public String baseQuery;

    /**
     * Builds the signed query (recordId, appId, validBegin in seconds, validity in seconds,
     * signature) sent with the upload.
     */
    public void buildBaseQuery(String recordId, String appId, int validBegin, int validity, String signature) {
        baseQuery = new Uri.Builder()
                .appendQueryParameter("recordId", recordId)
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("validBegin", String.valueOf(validBegin))
                .appendQueryParameter("validity", String.valueOf(validity))
                .appendQueryParameter("signature", signature)
                .build().getEncodedQuery();
    }
}
