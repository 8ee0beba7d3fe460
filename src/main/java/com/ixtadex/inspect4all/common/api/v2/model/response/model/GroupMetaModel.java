package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import j7.b_2;

public class GroupMetaModel {

    @b_2("id")
    public String id;

    /**
     * Primitive long, so it reads 0 when never set.
     */
    @b_2("version")
    public long version;

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }
}
