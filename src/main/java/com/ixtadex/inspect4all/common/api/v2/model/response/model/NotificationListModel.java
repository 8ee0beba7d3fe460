/*
 * Gson target for a notification list response that counts its notification metadata models and
 * converts them to entities through ModelMapper.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import collection.EntityList;

import entity.NotificationMetaEntity;

import app.mapping.ModelMapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListModel {
    @SerializedName("notifications")
    public List<NotificationMetaModel> notifications;

    public int getCount() {
        if (notifications == null)
            return 0;
        return notifications.size();
    }

    /**
     * Unlike the case and group lists, an absent notifications key yields an empty EntityList
     * rather than null.
     */
    public EntityList<NotificationMetaEntity> getNotificationMetaAsEntity() {
        if (notifications == null)
            return new EntityList<>();
        return new EntityList<>(notifications, ModelMapper.NOTIFICATION_META_FROM_MODEL);
    }
}
