/*
 * Exam summary tree decoded by Gson from results. The summary holds done and not-yet-done counts,
 * a total mark and a list of exams. Each exam holds questions, and each question holds answers
 * plus a type string. Counts and marks stay strings, and any list is null when its key is absent.
 */
package com.evroro.apollomms.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestExamResponse {
    @SerializedName("results")
    private TestExam exam;

    public TestExam getExam() {
        return exam;
    }

    /**
     * Summary level of the tree. Its counts and mark come through as text, not numbers.
     */
    public static class TestExam {
        @SerializedName("DoneExam")
        private String DoneExam;
        @SerializedName("NotYetDoneExam")
        private String NotYetDoneExam;
        @SerializedName("TotalMark")
        private String TotalMark;
        @SerializedName("ListExam")
        private List<Exam> list;

        public String getDoneExam() {
            return DoneExam;
        }

        public String getNotYetDoneExam() {
            return NotYetDoneExam;
        }

        public String getTotalMark() {
            return TotalMark;
        }

        public List<Exam> getList() {
            return list;
        }

        /**
         * One exam: a description and its ListQuestion entries.
         */
        public static class Exam {
            @SerializedName("Descr")
            private String Descr;
            @SerializedName("ListQuestion")
            private List<Question> list;

            public String getDescr() {
                return Descr;
            }

            public List<Question> getList() {
                return list;
            }

            /**
             * One question: its text, a type string and its ListAnswer entries.
             */
            public static class Question {
                @SerializedName("QuestDescr")
                private String QuestDescr;
                @SerializedName("Type")
                private String Type;
                @SerializedName("ListAnswer")
                private List<Answer> list;

                public String getQuestDescr() {
                    return QuestDescr;
                }

                public String getType() {
                    return Type;
                }

                public List<Answer> getList() {
                    return list;
                }

                /**
                 * Answer option whose only mutable state is the check flag.
                 */
                public static class Answer {
                    @SerializedName("Descr")
                    private String Descr;
                    private boolean check;

                    public String getDescr() {
                        return Descr;
                    }

                    public boolean isCheck() {
                        return check;
                    }

                    public void setCheck(boolean check) {
                        this.check = check;
                    }
                }
            }
        }
    }
}
