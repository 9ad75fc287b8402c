// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): handed to
// IResourceProvider.signQuery for a signed answer. The app never answers through it, so it has
// no members here.
package cn.briretix.upime;

public interface SignCallback {
}
