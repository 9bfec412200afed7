/*
 * Adds an outlet through the customer list's add button: fills the form, picks the three address
 * levels, takes a photo and saves. Going home and downloading again is what sends it. The test
 * server must then hold a NewCustomers row with the expected fields, a NewCustomer_Pics row linked
 * by the outlet's Code, and the image file. Reopening the form then shows the entry with status
 * SY.
 */
package com.evroro.apollomms.ux.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evroro.apollomms.ApolloTestBase;
import com.evroro.apollomms.MainActivity;
import com.evroro.apollomms.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class NewCustomerFragmentTest extends ApolloTestBase {

    @Test
    public void aNewOutletFromTheCustomerListIsUploadedByTheNextSync() throws Exception {
        MainActivity main = signIn("sm01", "123456");
        download(main);
        CustomerVisitTest.downloadAddresses(main);
        CustomerVisitTest.locate(main);
        click(main.findViewById(R.id.home_customers));
        click(CustomerVisitTest.screen(main, ListCustomerFragment.class).btnAddNewCust);

        View form = CustomerVisitTest.screen(main, NewCustomerFragment.class).getView();
        ((EditText) form.findViewById(R.id.edt_name)).setText("Nhà thuốc Hạnh Phúc");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("0908111222");
        ((EditText) form.findViewById(R.id.edt_house_no)).setText("7");
        ((EditText) form.findViewById(R.id.edt_addr)).setText("Nguyễn Huệ");
        // Picked top-down by name from the address lists downloaded above. The upload is expected
        // to carry these three as 79, 760 and 26740.
        CustomerVisitTest.choose(main, form.findViewById(R.id.tv_province), "Thành phố Hồ Chí Minh");
        CustomerVisitTest.choose(main, form.findViewById(R.id.tv_district), "Quận 1");
        CustomerVisitTest.choose(main, form.findViewById(R.id.tv_ward), "Phường Bến Nghé");
        click(form.findViewById(R.id.img_view));
        CustomerVisitTest.takePhoto(main);
        click(form.findViewById(R.id.btn_save));
        // Waiting for the customer list to show again is how the test knows the save is done.
        CustomerVisitTest.screen(main, ListCustomerFragment.class);

        main.onHomeSelected();
        download(main);
        JsonObject outlet = server.find("NewCustomers", "Name", "Nhà thuốc Hạnh Phúc");
        assertNotNull(outlet);
        // Eleven fields are joined by single spaces. Name is left out because server.find already
        // matched on it.
        assertEquals("APL sm01 0908111222 7 Nguyễn Huệ 79 760 26740 NT A NW", String.join(" ", text(outlet, "CpnyCode"),
                text(outlet, "Salesman"), text(outlet, "Phone"), text(outlet, "HouseNo"), text(outlet, "Addr1"), text(outlet, "Province"),
                text(outlet, "District"), text(outlet, "Ward"), text(outlet, "Type"), text(outlet, "Level"), text(outlet, "Status")));
        JsonObject photo = server.find("NewCustomer_Pics", "CustCode", text(outlet, "Code"));
        assertEquals("1", text(photo, "TypeOfShootID"));
        // The uploaded image is looked up in server.files under Images/ plus the ImageName taken
        // from the photo row.
        assertNotNull(server.files.get("Images/" + text(photo, "ImageName")));

        // the form lists it as synced
        click(main.findViewById(R.id.home_customers));
        click(CustomerVisitTest.screen(main, ListCustomerFragment.class).btnAddNewCust);
        View entered = CustomerVisitTest.row((RecyclerView) CustomerVisitTest.screen(main, NewCustomerFragment.class)
                .getView().findViewById(R.id.rcv_new_customer), 0);
        assertEquals("SY", ((TextView) entered.findViewById(R.id.txt_status)).getText().toString());
    }

    /**
     * JsonObject.get returns null for an absent column, so a missing field fails here with a
     * NullPointerException.
     */
    private static String text(JsonObject row, String column) {
        return row.get(column).getAsString();
    }
}
