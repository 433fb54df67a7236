package app.viewmodel;

import k.p.d0;

public class PagingState extends d0 {

    /**
     * Starts on page 1 with page size 1; loaded stays false until set.
     */
    public int page = 1;
    public boolean loaded;
    public int pageSize = 1;

}
