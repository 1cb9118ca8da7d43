package com.garteren.tool;

/**
 * 分页：记住已加载到第几页（从 1 起，0 为还没加载），以及最后一页是否已到。
 * 请求时用 nextPage()/nextPageToStr() 作页码，返回后用 setCurrentPage(页码, 本页条数) 记下。
 * 本页条数少于每页条数就算到了最后一页。
 */
public class Pager {

    private final int pageSize;
    private int currentPage = 0;
    private boolean lastPage = false;

    public Pager(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 回到第一页之前（刷新时调用）
     */
    public void setFirstPage() {
        currentPage = 0;
        lastPage = false;
    }

    /**
     * 已加载的页码，0 为还没加载
     */
    public int currentPage() {
        return currentPage;
    }

    /**
     * 下一次要请求的页码
     */
    public int nextPage() {
        return currentPage + 1;
    }

    public String nextPageToStr() {
        return String.valueOf(nextPage());
    }

    /**
     * 记下已加载的页码和这一页的条数
     */
    public void setCurrentPage(int page, int count) {
        currentPage = page;
        lastPage = count < pageSize;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
