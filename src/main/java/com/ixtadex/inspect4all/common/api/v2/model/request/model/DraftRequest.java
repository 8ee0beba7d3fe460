package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import j7.b_2;

public class DraftRequest {
    @b_2("formRequestToken")
    public String formRequestToken;

    /**
     * The token is stored as given; null is not rejected.
     */
    public DraftRequest(String formRequestToken) {
        this.formRequestToken = formRequestToken;
    }
}
