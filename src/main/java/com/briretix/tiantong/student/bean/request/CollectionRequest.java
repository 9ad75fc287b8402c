/*
 * Mutable request body holding a favorite flag, a troveId and an integer type. The constructor
 * sets all three fields, and each one can be changed later through its own setter.
 */
package com.briretix.tiantong.student.bean.request;

public class CollectionRequest {
    private boolean favorite;
    private int troveId;
    private int type;

    public CollectionRequest(boolean favorite, int troveId, int type) {
        this.favorite = favorite;
        this.troveId = troveId;
        this.type = type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getTroveId() {
        return troveId;
    }

    public void setTroveId(int troveId) {
        this.troveId = troveId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
