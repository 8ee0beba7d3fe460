/*
 * Gson target for a task list response that counts its task metadata models and converts them to
 * entities with ItemMapper's task mapper.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import collection.EntityList;

import entity.TaskMetaEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.mapping.ItemMapper;

public class TaskListModel {
    @SerializedName("tasks")
    public List<TaskMetaModel> tasks;

    public int getCount() {
        if (tasks == null)
            return 0;
        return tasks.size();
    }

    /**
     * An absent tasks key yields an empty EntityList rather than null, matching the notification
     * list and not the case or group lists.
     */
    public EntityList<TaskMetaEntity> getTaskMetaAsEntity() {
        if (tasks == null)
            return new EntityList<>();
        return new EntityList<>(tasks, ItemMapper.TASK_META_FROM_MODEL);
    }
}
