// Stand-in for the maker's UPIME live-class / mini-lesson SDK (cn.briretix.upime): what a live
// class starts with.
package cn.briretix.upime;

import cn.briretix.data.User;

import java.util.List;

public class ClassConfig {
    /**
     * The signed class address (query string).
     */
    public String classURL;
    /**
     * Bit set of the class features allowed.
     */
    public int features;
    public List<User> classMember;
}
