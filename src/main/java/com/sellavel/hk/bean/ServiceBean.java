/*
 * Models the help list as info, a list of question entries, each with question and answer strings
 * and an int status.
 */
package com.sellavel.hk.bean;

import java.util.List;

/**
 * The help questions (Ucenter_question); status 1 = the answer is shown.
 */
public class ServiceBean {

    private List<InfoEntity> info;

    public List<InfoEntity> getInfo() {
        return info;
    }

    public static class InfoEntity {

        private String question;
        private String answer;
        private int status;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The setter lets status change after parsing, for example to 1 so the answer is shown,
         * without refetching the list.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
