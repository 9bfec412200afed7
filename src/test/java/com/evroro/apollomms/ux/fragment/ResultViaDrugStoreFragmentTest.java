/*
 * Checks the results-by-drugstore screens against visits seeded on the fake server. scored adds a
 * tracking row before sign-in so that the download brings it. openStores walks from the results
 * tab to the store list. The first test goes from a store's programme to its reward screen, saves,
 * reaches the detail screen, and checks that a rotation and a back press keep both programmes. The
 * second test narrows the stores by address and name, through the filter button or the keyboard's
 * search key. filter detects the filter's result by waiting for a new adapter instance.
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
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.row;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.text;
import static com.evroro.apollomms.ux.fragment.ConsumerOrderTest.waitForFragment;
import static org.junit.Assert.assertEquals;

/** The results by drugstore: the stores with their programmes, a programme's reward, its detail. */
public class ResultViaDrugStoreFragmentTest extends ApolloTestBase {

    @Test
    public void aDrugstoresProgrammeResultOpensItsRewardThenItsDetail() throws Exception {
        // The visit row must be on the server before download runs, or the device never receives
        // it.
        scored("C001", "TB01", "M1", "PASS");
        MainActivity main = signIn("sm01", "123456");
        download(main);
        RecyclerView stores = openStores(main);
        // Waiting for the count, not just the adapter, keeps the assertions from reading a list
        // that is still empty.
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 1);
        View c001 = row(stores, 0);
        // tv_code holds the store's code, name and phone joined by newlines, which is why later
        // lookups split on "\n" and keep the first part.
        assertEquals("C001\nNhà thuốc An Khang\n02838220011", text(c001, R.id.tv_code));
        // Each store row carries its own nested list of programmes.
        RecyclerView programmes = c001.findViewById(R.id.rcv_sub);
        assertEquals(2, programmes.getAdapter().getItemCount());
        View programme = row(programmes, 1);
        assertEquals("TB00\nTrưng bày Apollo Kid năm trước Đạt", text(programme, R.id.tv_name) + " " + text(programme, R.id.tv_result));

        click(programme.findViewById(R.id.tv_detail));
        ResultSMSFragment sms = waitForFragment(main, ResultSMSFragment.class);
        // Six fields are joined with spaces and compared at once, so a failure shows every value
        // together.
        assertEquals("Đạt Đã trả thưởng 300000 0903000001 Đã gửi Thành công", sms.tvResult.getText() + " " + sms.edtStatus.getText()
                + " " + sms.edtReward.getText() + " " + sms.edtPhone.getText() + " " + sms.edtSms1.getText() + " " + sms.edtTu1.getText());

        // Saving the reward screen is what leads on to the detail screen.
        click(sms.btnSave);
        ResultViaDrugStoreDetailFragment detail = waitForFragment(main, ResultViaDrugStoreDetailFragment.class);
        assertEquals("Đạt", detail.tvResult.getText().toString());
        assertEquals(2, detail.spinnerDisplay.getAdapter().getCount());
        assertEquals(2, detail.rcvProfit.getAdapter().getItemCount());
        View sales = row(detail.rcvProfit, 0);
        assertEquals("Sữa Apollo Kid 400g Đạt", text(sales, R.id.tv_product) + " " + text(sales, R.id.tv_result));

        // turned, the detail and the reward behind it keep their programme
        main = rotate();
        assertEquals("Đạt", waitForFragment(main, ResultViaDrugStoreDetailFragment.class).tvResult.getText().toString());
        // Going back from the detail must land on the reward screen with its phone still filled
        // in.
        main.onBackPressed();
        assertEquals("0903000001", waitForFragment(main, ResultSMSFragment.class).edtPhone.getText().toString());
    }

    @Test
    public void theStoresAreFilteredByAddressAndName() throws Exception {
        // C002 (Phường Bến Nghé) was scored too
        scored("C002", "TB01", "M2", "FAIL");
        MainActivity main = signIn("sm01", "123456");
        download(main);
        // The addresses are downloaded separately, and the province, district and ward choices
        // need them.
        CustomerVisitTest.downloadAddresses(main);
        RecyclerView stores = openStores(main);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 2);
        ResultViaDrugStoreFragment screen = waitForFragment(main, ResultViaDrugStoreFragment.class);

        // Province, district and ward are chosen in that order, from wide to narrow.
        CustomerVisitTest.choose(main, screen.tvProvince, "Thành phố Hồ Chí Minh");
        CustomerVisitTest.choose(main, screen.tvDistrict, "Quận 1");
        CustomerVisitTest.choose(main, screen.tvWard, "Phường Bến Nghé");
        // JUnit's assertEquals on two Object arrays compares them element by element, so the order
        // of the codes matters.
        assertEquals(new String[]{"C002"}, filter(screen, stores, "thuốc"));
        // btnAll brings back the full list before the next filter, and the wait confirms both
        // stores are listed again.
        click(screen.btnAll);
        waitFor(() -> stores.getAdapter().getItemCount() == 2);
        // A lowercase name still matches a store, so the name filter ignores case here.
        assertEquals(new String[]{"C001"}, filter(screen, stores, "an khang"));
        // the keyboard's search key narrows the list shown
        click(screen.btnAll);
        waitFor(() -> stores.getAdapter().getItemCount() == 2);
        EditText name = ((TextInputLayout) screen.customerInput).getEditText();
        name.setText("Minh Châu");
        // Triggering the search action directly stands in for the key press. The count is checked
        // with no wait, so this path narrows the list at once.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, stores.getAdapter().getItemCount());
        assertEquals("C002", text(row(stores, 0), R.id.tv_code).split("\n")[0]);
    }

    /** A visit of this month that scored the customer's programme, which the download brings. */
    private static void scored(String customer, String display, String level, String result) {
        // Each pair is a column name and its value. The VisitDate value is passed through exactly
        // as written.
        JsonObject visit = new JsonObject();
        for (String[] f : new String[][]{{"CpnyCode", "APL"}, {"SalesmanCode", "sm01"}, {"CustomerCode", customer},
                {"VisitDate", "@0M01"}, {"DisplayCode", display}, {"DisplayBreakCode", level}, {"Result", result}, {"Status", "A"}}) {
            visit.addProperty(f[0], f[1]);
        }
        server.table("OM_DisplayTracking").add(visit);
    }

    private static RecyclerView openStores(MainActivity main) throws Exception {
        // The results tab opens ResultFragment, and its drugstore view opens the store screen
        // whose list is returned.
        click(main.bottomBar.findViewById(R.id.tab_result));
        click(waitForFragment(main, ResultFragment.class).getView().findViewById(R.id.view_result_drugstore));
        return waitForFragment(main, ResultViaDrugStoreFragment.class).rcvDrugstore;
    }

    /** The codes of the stores listed once the name is typed and the filter pressed. */
    private static String[] filter(ResultViaDrugStoreFragment screen, RecyclerView stores, String name) throws Exception {
        ((TextInputLayout) screen.customerInput).getEditText().setText(name);
        // The adapter is captured before the click because filtering installs a new one. The wait
        // then compares instances, not counts, which also works when the count stays the same.
        RecyclerView.Adapter<?> before = stores.getAdapter();
        click(screen.btnFilter);
        waitFor(() -> stores.getAdapter() != before);
        String[] codes = new String[stores.getAdapter().getItemCount()];
        for (int i = 0; i < codes.length; i++) {
            // Each row is laid out and its first line, the store code, is kept, so the result
            // lists codes in the order shown.
            codes[i] = text(row(stores, i), R.id.tv_code).split("\n")[0];
        }
        return codes;
    }
}
