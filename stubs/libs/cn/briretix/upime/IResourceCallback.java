// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): receives the
// file address a resource provider resolved.
package cn.briretix.upime;

public interface IResourceCallback {
    void onFilePath(String path);
}
