// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): what the app
// supplies to the host for resources (resource center, query signing, file names).
package cn.briretix.upime;

import java.util.Map;

public interface IResourceProvider {
    boolean supportResourceCenter();

    void showResourceCenter();

    void dismissResourceCenter();

    /**
     * Returns whether the provider will sign queryMap and answer through cb.
     */
    boolean signQuery(Map<String, Object> queryMap, SignCallback cb);

    void getExtFileName(Object extFileId, IResourceCallback callback);
}
