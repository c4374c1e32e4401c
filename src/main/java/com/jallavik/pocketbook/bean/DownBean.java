/*
 * Stores one thread's numbers for a novel on a site: a thread id, a start, an end and a completed
 * size, all ints, beside the novel's name. Nothing here checks that start is below end or that the
 * completed size stays in range.
 */
package com.jallavik.pocketbook.bean;

/**
 * Download progress of one novel (DownBeanDao).
 */
public class DownBean {
    private String novelId;
    private String novelName;
    private String sistid;
    private int threadId;
    private int start;
    private int end;
    /**
     * An int, so it cannot hold more than Integer.MAX_VALUE.
     */
    private int compeleteSize;

    /**
     * The last four parameters are all ints, so passing start and end, or end and compeleteSize,
     * in the wrong order still compiles.
     */
    public DownBean(String novelId, String novelName, String sistid, int threadId, int start, int end, int compeleteSize) {
        this.novelId = novelId;
        this.novelName = novelName;
        this.sistid = sistid;
        this.threadId = threadId;
        this.start = start;
        this.end = end;
        this.compeleteSize = compeleteSize;
    }

    /**
     * Leaves the strings null and every int at 0.
     */
    public DownBean() {
    }

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public String getSistid() {
        return sistid;
    }

    public void setSistid(String sistid) {
        this.sistid = sistid;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }
}
