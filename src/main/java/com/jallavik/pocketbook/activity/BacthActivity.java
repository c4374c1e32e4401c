/*
 * Builds the book list for the type and category that jumpTo passed in and shows it in a grid
 * through Bacth2Adapter. The adapter's map from book id to ticked state is the record of which
 * books are selected. Delete and move act on the ticked books through BookRepository. After either
 * one, refresh reloads the list from the repository and broadcasts "refreshBook" so other screens
 * can reload too. Moving takes two steps: the move button opens BacthMoveToDialog, and the dialog
 * later calls toAdd with the chosen category.
 */
package com.jallavik.pocketbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.adapter.Bacth2Adapter;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.MyClassificationBean;
import com.jallavik.pocketbook.bean.page.BookInfo;
import com.jallavik.pocketbook.manager.BookRepository;
import com.jallavik.pocketbook.view.dialog.BacthMoveToDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch edit of a book list (type 0 a shelf category, 1 the private shelf, 2 the local books, 4 the follow list):
 * select books, or all of them, then delete them or move them to another category.
 */
public class BacthActivity extends BaseGodMvpActivity {
    GridView gv_book;
    CheckBox cb_all;
    Bacth2Adapter adapter;
    BacthMoveToDialog moveToDialog;
    /**
     * Both values are read from the intent before the adapter is built, since getBooks filters on
     * them.
     */
    int type = 0;
    long classificationId = 0;

    public static void jumpTo(Context context, int type, int classificationId) {
        Intent intent = new Intent(context, BacthActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("classificationId", classificationId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bacth;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        tv_title = findViewById(R.id.tv_title);
        gv_book = findViewById(R.id.gv_book);
        cb_all = findViewById(R.id.cb_all);
        tv_title.setText("批量管理");
        type = getIntent().getIntExtra("type", 0);
        // jumpTo puts an int extra, so it is read back with getIntExtra and widened to long; it is
        // 0 when the extra is absent.
        classificationId = getIntent().getIntExtra("classificationId", 0);
        adapter = new Bacth2Adapter(this, getBooks());
        gv_book.setAdapter(adapter);
    }

    /**
     * The same books the list that opened this screen shows.
     */
    private List<BookInfo> getBooks() {
        List<BookInfo> list = new ArrayList<>();
        for (BookInfo book : BookRepository.getInstance().getBookInfos()) {
            // Example: with type 0 and classificationId 7, a collected online book whose sort id
            // is 7 is listed, and so is one with no sort id. One with sort id 3 is not listed, and
            // neither is one on the private shelf. Any type other than 1, 2 and 4 takes this
            // category branch.
            if (type == 1 ? book.getIsSm() : type == 2 ? book.getIsLocal() : type == 4 ? book.isZhuigeng() && !book.getIsSm()
                    : book.getIsCollected() && !book.getIsLocal() && !book.getIsSm()
                    && (book.getSortID() == null || book.getSortID() == classificationId)) {
                list.add(book);
            }
        }
        return list;
    }

    private List<BookInfo> getSelected() {
        // Keeps the grid's order; a book counts as selected when its id maps to true in the
        // adapter's map.
        List<BookInfo> selected = new ArrayList<>();
        for (BookInfo book : adapter.getmList()) {
            if (adapter.getMap().get(book.getId())) {
                selected.add(book);
            }
        }
        return selected;
    }

    /**
     * Called by the adapter when a book is ticked or unticked: "select all" shows whether every
     * book is ticked.
     */
    public void isAll() {
        // With no books the map is empty, so the box stays unticked rather than showing all of
        // zero books as ticked.
        cb_all.setChecked(!adapter.getMap().isEmpty() && !adapter.getMap().containsValue(false));
    }

    /**
     * Called by BacthMoveToDialog with the category chosen for the selected books.
     */
    public void toAdd(MyClassificationBean bean) {
        List<BookInfo> selected = getSelected();
        for (BookInfo book : selected) {
            book.setSortID(bean.getId());
            book.setSortName(bean.getName());
        }
        BookRepository.getInstance().saveBookInfos(selected);
        // moveToDialog is set when the move button opens the dialog, which happens before the
        // dialog can call this method.
        moveToDialog.dismiss();
        refresh();
    }

    private void refresh() {
        // The list is rebuilt from the repository rather than edited in place. Deleted books drop
        // out, and moved books leave a category list whose id they no longer match.
        adapter.setmList(getBooks());
        cb_all.setChecked(false);
        sendBroadcast(new Intent("refreshBook"));
    }

    @Override
    protected void onEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox) view.findViewById(R.id.cb)).toggle();
            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry, ticked or not, takes the new state of "select all", and
                // notifyDataSetChanged then redraws all rows so their boxes match.
                for (Long id : adapter.getMap().keySet()) {
                    adapter.getMap().put(id, cb_all.isChecked());
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (BookInfo book : getSelected()) {
                    // The repository is given each book's name and author, not its id.
                    BookRepository.getInstance().deleteBook(book.getName(), book.getAuthor());
                }
                refresh();
            }
        });
        findViewById(R.id.tv_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToDialog = new BacthMoveToDialog(BacthActivity.this);
                moveToDialog.show();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
