/*
 * Each test starts the Favorites tab through AppHost and reaches the Breeze screens either through
 * Breeze Home's rows or the popup menu. It types into fields, clicks buttons, and then reads the
 * next screen from the group's top. AppHost.top idles and waits for downloads, so the answers of
 * the JVM's TransitServer are already on screen when the assertions read TextView texts, list rows
 * or the latest dialog message. One test changes the server's shared records under their lock and
 * puts them back in a finally block so later tests see the original data.
 */
package com.lannevel.martaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Breeze card jobs: balance of a card, and an account's cards with adding one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.ShadowSdkSandboxActivityAuthority.class, AppHost.ShadowEmbeddedActivity.class})
public class BreezeTest {

    /** Breeze Home, as the popup's "Breeze Card" item opens it, then one of its rows. */
    private static <T extends Activity> T homeRow(TabGroupActivity group, int row) {
        // Starts Breeze Home directly as a child of the group, the same way the popup item does,
        // so the tests need no menu tap; as used here, row 0 leads to the login screen and row 1
        // to the balance check.
        group.startChildActivity("New_Breeze_Home", new Intent(group, New_Breeze_Home.class));
        New_Breeze_Home home = AppHost.top(group);
        // The view argument is null and both position and id equal the row, so the screen's click
        // handler has to work from the position alone.
        home.list.performItemClick(null, row, row);
        // The cast to T is unchecked, so a row that opens a different screen fails with a
        // ClassCastException where the caller assigns the result.
        return AppHost.top(group);
    }

    // Replaces the field's whole text, so typing again into a reused screen overwrites the earlier
    // value.
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of every TextView under the view, one "|" after each. */
    private static String texts(View view) {
        // Any TextView subclass (Button, EditText) stops the walk here, so its children are never
        // searched; an empty TextView still yields "|".
        if (view instanceof TextView)
            return ((TextView) view).getText() + "|";
        // A view that is neither a TextView nor a ViewGroup adds nothing; for example, two
        // TextViews "A" and "B" in a row give "A|B|".
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private static String dialogMessage() {
        // Reads the most recently shown AlertDialog, so a dialog from an earlier step in the same
        // test would be read if no new one appeared.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void balanceShowsProductsStoredValueRegistrationAndPendingOfAKnownCardOnly() {
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        New_BreezeBalanceCheck check = homeRow(group, 1);
        // The trailing space is deliberate: the header below shows the number without it, while
        // the field, when reopened later, must give back exactly what was typed.
        type(check, R.id.editTextBreeze, "01644012345 ");
        check.findViewById(R.id.btnGetBalance).performClick();
        New_BreezeBalanceNew card = AppHost.top(group);

        // The separators are stripped because the header text may be spread over several
        // TextViews; only their joined text is compared.
        assertEquals("Card Details: 01644012345", texts(card.findViewById(R.id.textViewRDT1)).replace("|", ""));
        String products = texts(card.findViewById(R.id.prodtable));
        // Expiry dates come from the server and change over time, so only their dd/dd/dddd dd:dd
        // shape is matched; the products string is also the failure message, so a mismatch shows
        // the actual text.
        assertTrue(products, products.matches("Active Products on Card\\|Product Name\\|Expire Date\\|Remaining Rides\\|"
                + "30 Day Unlimited\\|\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d\\|Unlimited\\|10 Trip\\|\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d\\|7\\|"));
        assertEquals("Additional Stored Value|Current Stored Value: $12.50|", texts(card.findViewById(R.id.storetable)));
        assertEquals("Registered? Yes|", texts(card.findViewById(R.id.textViewRDT2)));
        assertEquals("Pending Products to be loaded|Product Name|7 Day Unlimited|Stored Value $10.00|",
                texts(card.findViewById(R.id.pendprodtable)));

        // Back to the tab's root, then its popup: the number is shown again; an unknown card has no rows.
        for (int i = 0; i < 3; i++)
            group.onBackPressed();
        // Three back presses pop the card screen, the check screen and Breeze Home, which leaves
        // the tab's root; its "Breeze Balance" item opens the check screen without going through
        // Breeze Home.
        AppHost.tapMenuItem(AppHost.top(group), "Breeze Balance");
        check = AppHost.top(group);
        // The field is prefilled with the last number looked up, including its trailing space, so
        // the screen restores what was typed rather than the trimmed number.
        assertEquals("01644012345 ", ((EditText) check.findViewById(R.id.editTextBreeze)).getText().toString());
        type(check, R.id.editTextBreeze, "01644000000");
        check.findViewById(R.id.btnGetBalance).performClick();
        card = AppHost.top(group);
        // For an unknown card only the table headers stay, with no product rows.
        assertEquals("Active Products on Card|Product Name|Expire Date|Remaining Rides|", texts(card.findViewById(R.id.prodtable)));
        // Together the two views add up to one empty TextView, so neither a stored value nor a
        // registration line is shown.
        assertEquals("|", texts(card.findViewById(R.id.storetable)) + texts(card.findViewById(R.id.textViewRDT2)));
        assertEquals("Pending Products to be loaded|Product Name|", texts(card.findViewById(R.id.pendprodtable)));

        // A known card with no products: its stored value and registration only.
        card = balance(group, "01644067890");
        // This known card has no products, so the product table keeps only its header while stored
        // value ($0.00) and registration still appear.
        assertEquals("Active Products on Card|Product Name|Expire Date|Remaining Rides|", texts(card.findViewById(R.id.prodtable)));
        assertEquals("Additional Stored Value|Current Stored Value: $0.00|Registered? Yes|",
                texts(card.findViewById(R.id.storetable)) + texts(card.findViewById(R.id.textViewRDT2)));
    }

    // Same path as the first lookup above (Breeze Home row 1, type, Get Balance), returning the
    // result screen after idling.
    private static New_BreezeBalanceNew balance(TabGroupActivity group, String serial) {
        New_BreezeBalanceCheck check = homeRow(group, 1);
        type(check, R.id.editTextBreeze, serial);
        check.findViewById(R.id.btnGetBalance).performClick();
        return AppHost.top(group);
    }

    @Test
    public void breezeScreensOpenWithoutWaitingForTheServer() {
        // Each network step runs while another thread holds the server's records; true means the
        // click returned before the ten-second hold ended, so the download did not block the main
        // thread.
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        New_BreezeBalanceCheck check = homeRow(group, 1);
        type(check, R.id.editTextBreeze, "01644012345");
        assertTrue(AppHost.returnsWhileStalled(() -> check.findViewById(R.id.btnGetBalance).performClick()));
        New_BreezeBalanceNew card = AppHost.top(group);
        // Once the hold is released, top() waits for the download, so the card's full data is on
        // screen.
        assertEquals("Additional Stored Value|Current Stored Value: $12.50|Registered? Yes|Pending Products to be loaded|Product Name|7 Day Unlimited|Stored Value $10.00|",
                texts(card.findViewById(R.id.storetable)) + texts(card.findViewById(R.id.textViewRDT2)) + texts(card.findViewById(R.id.pendprodtable)));

        New_BreezeLogin login = homeRow(group, 0);
        type(login, R.id.editTextUsername, "rider");
        type(login, R.id.editTextPassword, "breeze123");
        assertTrue(AppHost.returnsWhileStalled(() -> login.findViewById(R.id.btnLogin).performClick()));
        New_Breeze_CardView list = AppHost.top(group);
        // cards() joins each row as "serial nickname|", in the order the server lists the
        // account's cards.
        assertEquals("01644012345 Work card|01644067890 Weekend card|", cards(list));

        // The card list's favorite button opens the add-card screen.
        list.findViewById(R.id.favorite).performClick();
        New_Breeze_AddCard add = AppHost.top(group);
        type(add, R.id.editTextSerial, "01644012345");
        assertTrue(AppHost.returnsWhileStalled(() -> add.findViewById(R.id.btnAddCard).performClick()));
        // The dialog is only shown after the add request's answer comes back, so the test idles
        // before reading it.
        AppHost.idle();
        assertEquals("Card 01644012345 is already registered.", dialogMessage());
    }

    @Test
    public void emptyCardNumberShowsTheMessage() {
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        AppHost.tapMenuItem(AppHost.top(group), "Breeze Balance");
        New_BreezeBalanceCheck check = AppHost.top(group);
        // Whitespace only counts as an empty number, so the check must trim before testing for
        // emptiness.
        type(check, R.id.editTextBreeze, "  ");
        check.findViewById(R.id.btnGetBalance).performClick();

        assertEquals("Please enter Breeze card serial number.", dialogMessage());
        // Compares by identity: the same check instance is still on top, so no screen was started.
        assertTrue(AppHost.top(group) == check);
    }

    @SuppressWarnings("unchecked")
    private static String cards(New_Breeze_CardView list) {
        StringBuilder sb = new StringBuilder();
        ListView view = (ListView) list.findViewById(R.id.list);
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            Map<String, String> row = (Map<String, String>) view.getAdapter().getItem(i);
            sb.append(row.get("header")).append(' ').append(row.get("caption")).append('|');
        }
        return sb.toString();
    }

    // Breeze Home row 0 is the login screen; returns the card list that the login button opens.
    private static New_Breeze_CardView logIn(TabGroupActivity group, String username, String password) {
        New_BreezeLogin login = homeRow(group, 0);
        type(login, R.id.editTextUsername, username);
        type(login, R.id.editTextPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return AppHost.top(group);
    }

    @Test
    public void loginListsTheAccountsCardsAndAnAddedCardAppears() {
        TabGroupActivity group = AppHost.startTab(New_Favorites.class);
        New_Breeze_CardView list = logIn(group, "rider", "breeze123");
        assertEquals("01644012345 Work card|01644067890 Weekend card|", cards(list));

        // Gives a 13-digit serial between 1644000000000 and 1644999999999 that differs between
        // runs; for example, if the milliseconds end in 123456789, the serial is 1644123456789.
        // Because the server's records last for the whole JVM, an added card stays registered, and
        // a fixed serial would hit "already registered" on a second run.
        String serial = String.valueOf(1644000000000L + System.currentTimeMillis() % 1000000000L);
        list.findViewById(R.id.favorite).performClick();
        New_Breeze_AddCard add = AppHost.top(group);
        // A serial the account already has yields the dialog and leaves the add screen on top, so
        // the same screen is typed into again below.
        type(add, R.id.editTextSerial, "01644012345");
        add.findViewById(R.id.btnAddCard).performClick();
        AppHost.idle();
        assertEquals("Card 01644012345 is already registered.", dialogMessage());

        type(add, R.id.editTextSerial, serial);
        // The "&" in the nickname must reach the server and come back unchanged in the list.
        type(add, R.id.editTextNickname, "Gym & pool");
        add.findViewById(R.id.btnAddCard).performClick();
        // After a successful add, the group's top is the card list again, with the new card
        // appended last.
        assertEquals("01644012345 Work card|01644067890 Weekend card|" + serial + " Gym & pool|", cards(AppHost.top(group)));
    }

    /** An account whose password holds "+", " " and "#" takes a known card that had no account; the card is then registered. */
    @Test
    public void cardWithoutAccountJoinsAnAccountWhosePasswordHoldsSigns() {
        // Splits into "account", "commuter", "pass+ word#2"; the password carries "+", a space and
        // "#", which URL and form encoding treat specially.
        String[] account = "account|commuter|pass+ word#2".split("\\|");
        List<String[]> records = AppHost.records();
        int at = 0;
        String[] visitor;
        // The records are edited under their own lock, the one the server holds while answering.
        // The loop finds the card record for 01644099999 and keeps it and its index so it can be
        // restored.
        synchronized (records) {
            records.add(account);
            while (!records.get(at)[0].equals("card") || !records.get(at)[1].equals("01644099999"))
                at++;
            visitor = records.get(at);
        }
        try {
            TabGroupActivity group = AppHost.startTab(New_Favorites.class);
            // The new account starts with no cards, so its list is empty before the favorite
            // button opens the add screen.
            logIn(group, "commuter", "pass+ word#2").findViewById(R.id.favorite).performClick();
            New_Breeze_AddCard add = AppHost.top(group);
            type(add, R.id.editTextSerial, "01644099999");
            type(add, R.id.editTextNickname, "Visitor");
            add.findViewById(R.id.btnAddCard).performClick();
            // The card that had no account is now this account's only card, shown with its new
            // nickname.
            assertEquals("01644099999 Visitor|", cards(AppHost.top(group)));

            // The same card's balance now reports it as registered, with its $5.00 stored value.
            New_BreezeBalanceNew card = balance(group, "01644099999");
            assertEquals("Additional Stored Value|Current Stored Value: $5.00|Registered? Yes|",
                    texts(card.findViewById(R.id.storetable)) + texts(card.findViewById(R.id.textViewRDT2)));
        } finally {
            // Restores the list for later tests. remove(account) matches by array identity, so
            // only this test's record goes. Every record for the card, including any the server
            // wrote, is dropped, and the saved one goes back at its old index.
            synchronized (records) {
                records.remove(account);
                records.removeIf(r -> r[0].equals("card") && r[1].equals("01644099999"));
                records.add(at, visitor);
            }
        }
    }

    @Test
    public void wrongPasswordListsNoCardsAndShowsTheDialog() {
        // A known user with a wrong password ends on the card list screen, not on the login
        // screen.
        New_Breeze_CardView list = logIn(AppHost.startTab(New_Favorites.class), "rider", "wrong");

        // No rows and the generic connection message: a rejected login is shown the same way as a
        // failed download.
        assertEquals("", cards(list));
        assertEquals("Your device may have connection problem, please retry later.", dialogMessage());
    }
}
