/*
 * Extends SupperResult with a data payload describing a new-user activity: its name, picture URL,
 * rule text, a count, a linked id, start and end times kept as strings, and a status code. The
 * nested type holds only fields and accessors, so no time parsing and no status checks happen
 * here.
 */
package com.vellanor.bean.newuser;

import com.vellanor.bean.base.SupperResult;

public class NewUserActiveResult extends SupperResult {
    private NewUserActive data;

    public NewUserActive getData() {
        return data;
    }

    public void setData(NewUserActive data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so new requires an enclosing NewUserActiveResult. Its getters and
     * setters copy values in and out unchanged.
     */
    public class NewUserActive {
        /**
         * 新用户活动名称
         */
        private String newUserActiveName;

        /**
         * 新用户活动图片
         */
        private String newUserActivePicUrl;

        /**
         * 新用户活动规则
         */
        private String newUserActiveRule;

        //数量
        private int acount;
        /**
         * 关联id
         */
        private int foreign_id;

        /**
         * 活动结束时间
         */
        private String expiretime;

        /**
         * 活动开始时间
         */
        private String starttime;

        /**
         * 活动状态
         */
        private int status;

        public String getNewUserActiveName() {
            return newUserActiveName;
        }

        public void setNewUserActiveName(String newUserActiveName) {
            this.newUserActiveName = newUserActiveName;
        }

        public String getNewUserActivePicUrl() {
            return newUserActivePicUrl;
        }

        public void setNewUserActivePicUrl(String newUserActivePicUrl) {
            this.newUserActivePicUrl = newUserActivePicUrl;
        }

        public String getNewUserActiveRule() {
            return newUserActiveRule;
        }

        public void setNewUserActiveRule(String newUserActiveRule) {
            this.newUserActiveRule = newUserActiveRule;
        }

        public int getAcount() {
            return acount;
        }

        public void setAcount(int acount) {
            this.acount = acount;
        }

        public int getForeign_id() {
            return foreign_id;
        }

        public void setForeign_id(int foreign_id) {
            this.foreign_id = foreign_id;
        }

        /**
         * Expiry and start times are plain strings with no format enforced, so ordering them means
         * nothing until they are parsed into times.
         */
        public String getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        /**
         * The meaning of status is not constrained here, and it reads 0 if never set.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
