/*
 * ViewModel of mutable paging fields; page and pageSize start at 1.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

public class PagingState extends ViewModel {

    public int page = 1;
    public boolean loaded;
    public int pageSize = 1;

}
