// Stand-in for the maker's live-class SDK data (cn.briretix.data): one member of a live class.
package cn.briretix.data;

public class User {

    /**
     * The member's sign-in name in the class.
     */
    public String loginName;
    /**
     * The name shown for the member.
     */
    public String userName;

    public User() {
    }

    public User(String loginName, String userName) {
        this.loginName = loginName;
        this.userName = userName;
    }
}
