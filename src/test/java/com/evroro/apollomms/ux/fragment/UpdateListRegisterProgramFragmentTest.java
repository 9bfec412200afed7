/*
 * Checks the screen that edits an existing registration list for a programme. From the programme
 * info, the test opens the old list of two customers. It narrows the list by name through the
 * search key and through the filter button, and an empty box brings the whole list back. It then
 * raises one customer's level, removes the other after a confirm dialog, and confirms. The result
 * is checked in two local tables through SQL queries, and the changed level must survive a
 * rotation.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.evroro.apollomms.ux.dialog.WarnDialog;
import com.evroro.apollomms.ux.dialog.YesNoDialog;

import org.junit.Test;

import static com.evroro.apollomms.ux.fragment.ConfirmRegisterProgramFragmentTest.chooseLevel;
import static com.evroro.apollomms.ux.fragment.ConfirmRegisterProgramFragmentTest.column;
import static com.evroro.apollomms.ux.fragment.ConfirmRegisterProgramFragmentTest.openProgramInfo;
import static com.evroro.apollomms.ux.fragment.ConfirmRegisterProgramFragmentTest.shown;
import static com.evroro.apollomms.ux.fragment.ListProgramFragmentTest.row;
import static com.evroro.apollomms.ux.fragment.ListProgramFragmentTest.text;
import static org.junit.Assert.assertEquals;

public class UpdateListRegisterProgramFragmentTest extends ApolloTestBase {

    @Test
    public void registeredCustomerChangesLevelAndAnotherIsRemoved() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        // tv_list_old on the programme info screen is the entry to this update screen.
        click(openProgramInfo(main).findViewById(R.id.tv_list_old));
        View screen = shown(main, UpdateListRegisterProgramFragment.class).getView();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleview_customer);
        assertEquals(2, list.getAdapter().getItemCount());
        // Lọc by a name typed with its accents
        EditText search = ((TextInputLayout) screen.findViewById(R.id.ti_customer_input)).getEditText();
        // the search key narrows the list, an empty box gives it whole
        search.setText("Minh Châu");
        // The search key narrows the list at once, since the count is read with no wait.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("Minh Châu");
        click(screen.findViewById(R.id.btn_filter));
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the box and pressing filter brings back both customers, so row 0 is C001 again.
        search.setText("");
        click(screen.findViewById(R.id.btn_filter));
        assertEquals("Mức 1: 10 mặt", text(row(list, 0), R.id.tv_level));

        // C001 goes to level 2, C002 leaves the programme
        chooseLevel(main, row(list, 0), 1);
        assertEquals("Mức 2: 20 mặt", text(row(list, 0), R.id.tv_level));
        // Deleting needs the confirm dialog's OK, and only then does the count drop to one.
        click(row(list, 1).findViewById(R.id.img_delete));
        click(shown(main, YesNoDialog.class).getView().findViewById(R.id.btn_ok));
        assertEquals(1, list.getAdapter().getItemCount());
        // Confirming writes the edited list, and the success dialog and the queries below check
        // the result.
        click(screen.findViewById(R.id.btn_confirm));

        assertEquals("Cập nhật danh sách thành công",
                text(shown(main, WarnDialog.class).getView(), R.id.txt_detail));
        // SQLite's || joins the code and level into one value, and a single "C001:M2" shows that
        // C002's row is gone and C001 is on level M2.
        assertEquals("C001:M2", column(main, "SELECT CustCode || ':' || DisplayBreakCode FROM OM_DisplayCust WHERE DisplayCode = 'TB01'"));
        // The tracking table must match the registration table, holding C001 alone.
        assertEquals("C001", column(main, "SELECT CustCode FROM CustomerDisplayTracking WHERE DisplayCode = 'TB01'"));

        // turned, the list keeps its programme's customers
        main = rotate();
        // After rotate the fragment is looked up again in the new activity, and its list must
        // still show the changed level.
        RecyclerView turned = (RecyclerView) shown(main, UpdateListRegisterProgramFragment.class).getView().findViewById(R.id.recycleview_customer);
        assertEquals("Mức 2: 20 mặt", text(row(turned, 0), R.id.tv_level));
    }
}
