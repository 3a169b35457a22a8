package com.obdarex.core.process.types;

/**
 * 数据变化
 *
 */
public enum DataChangeType {

    /**
     * 删除状态
     */
    DataChangeType_Msg_DelState,

    /**
     * 消息列表
     */
    DataChangeType_Msg_PullNewMsgs,

    /**
     * 群列表
     */
    DataChangeType_Group_List,

    /**
     * 用户列表
     */
    DataChangeType_Group_UserList,

    /**
     * 群审核
     */
    DataChangeType_Group_InviteAudit,
    /**
     * 群被踢除
     */
    DataChangeType_Group_Kicked,

    /**
     * Box日程变化
     */
    DataChangeType_Box_ScheduleChange,
    /**
     * Feed变化
     */
    DataChangeType_Feed_ListChange,
    /**
     * 未读变化
     */
    DataChangeType_UnRead_DataChange,

    /**
     * 通知管理员
     */
    DataChangeType_AdminGrant_Notify,

    /**
     * 撤销管理员
     */
    DataChangeType_AdminRevoke_Notify,
    /**
     * 用户关系
     */
    DataChangeType_User_Relationship,
    /**
     * Feed通知变化
     */
    DataChangeType_Feed_NotifyChange


}
