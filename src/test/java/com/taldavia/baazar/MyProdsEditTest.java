/*
 * Tests MyProds, the signed-in user's own ad list, and EditProd, the edit form, against a
 * StandInServer. start() signs in a seller and seeds two ads with two uploaded photos each: one by
 * another user, then one by the seller. It then launches to Home. The tests check that only the
 * seller's ad is listed, and that an edit is validated, changes price and photos, and then shows
 * in MyProds, ItemInfo and Home. They also post an ad of each category group from the sell tab and
 * edit it, edit an ad whose last photo no longer loads, and compare drawn pixels to see whether
 * the "no ads" text shows.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyProdsEditTest {
    private StandInServer server;
    private AppRunner app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        app = new AppRunner(server, false);
        server.store.detectedCountry = 0;
        Store.User me = server.store.user("seller@example.com", "seller");
        AppRunner.signIn(me);
        // The other user's ad is added first, so the seller's ad is always store.ads.get(1) in the
        // tests below.
        ad(server.store.user("other@example.com", "other").id, "سيارة للبيع");
        ad(me.id, "دراجة هوائية");
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each photo is generated by PostAdTest.photo, stored in uploads under its name and linked as
     * server/im/tmp/name. The URLs are joined with commas: the first one stands alone while images
     * is still null, and the next is appended after a comma.
     */
    private void ad(int user, String title) throws Exception {
        Store.Ad ad = new Store.Ad();
        ad.id_user = user;
        ad.title = title;
        ad.description = "بحالة جيدة جدا";
        ad.details = "[{\"الحالة\":\"مستعمل\"}]";
        ad.price = 50000;
        ad.city = 1;
        ad.category1 = 4;
        ad.category2 = 1;
        for (String name : new String[]{"a" + user + ".jpg", "b" + user + ".jpg"}) {
            server.store.uploads.put(name, Files.readAllBytes(PostAdTest.photo(name, 0x3366cc).toPath()));
            ad.images = (ad.images == null ? "" : ad.images + ",") + server.address() + "/im/tmp/" + name;
        }
        server.store.add(ad);
    }

    /**
     * Same polling as a fixed timeout: 50 ms steps of app time for up to 15 s of wall-clock time,
     * then an assertion that prints the app log.
     */
    private void until(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            app.run(50);
        }
        assertTrue(app.log.toString(), done.getAsBoolean());
    }

    private MyProds myProds() throws Exception {
        MyProds prods = (MyProds) app.open(new Intent(context, MyProds.class));
        until(() -> prods.listView.getAdapter() != null);
        // Exactly one row is expected, because start() gives the seller a single ad.
        assertEquals(1, prods.listView.getAdapter().getCount());
        return prods;
    }

    /** Taps "edit" and confirms the dialog that warns of a new review. */
    private void send(EditProd form) throws Exception {
        form.findViewById(R.id.GoNext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.run(300);
    }

    @Test
    public void myAdsListOnlyMineAndAnEditShowsEverywhere() throws Exception {
        MyProds mine = myProds();
        String listed = AppRunner.describe(mine);
        assertTrue(listed, listed.contains("[دراجة هوائية]") && listed.contains("[تمت الموافقة]"));
        assertFalse(listed, listed.contains("سيارة"));

        mine.listView.getAdapter().getView(0, null, mine.listView).findViewById(R.id.ciRootView).performClick();
        assertTrue(app.waitFor(ItemInfo.class, 5000));
        app.current.findViewById(R.id.iiEditButton).performClick();
        assertTrue(app.waitFor(EditProd.class, 5000));
        EditProd form = (EditProd) app.current;
        until(() -> form.imageNames.size() == 2 && !form.photosBusy);
        assertEquals("دراجة هوائية", form.titleEdit.getText().toString());

        form.titleEdit.setText("");
        send(form);
        // An empty title is refused before anything is sent, so the server keeps the old title.
        assertTrue(app.log.toString(), app.log.toString().contains("يجب كتابة عنوان للإعلان!"));
        assertEquals("دراجة هوائية", server.store.ads.get(1).title);

        form.titleEdit.setText("دراجة جبلية");
        form.priceEdit.setText("65000");
        // Tapping the second photo opens its settings, and DeleteImagePress removes that photo,
        // b1.jpg.
        form.image2.performClick();
        assertEquals(View.VISIBLE, form.photoSettingsLayout.getVisibility());
        form.DeleteImagePress(null);
        form.addImageButton.performClick();
        PostAdTest.pick(app, PostAdTest.photo("c.jpg", 0xcc3333));
        // Picking a photo goes through another screen, so the runner is pointed back at the form
        // before waiting for it.
        app.current = form;
        until(() -> form.imageNames.size() == 2 && !form.photosBusy);
        send(form);
        until(() -> form.successPage.getVisibility() == View.VISIBLE);
        Store.Ad edited = server.store.ads.get(1);
        assertEquals(65000, edited.price);
        // The first photo is kept and followed by the new one, hence "a1.jpg," with a comma, and
        // the deleted b1.jpg is gone.
        assertTrue(edited.images, edited.images.contains("a1.jpg,") && !edited.images.contains("b1.jpg"));

        MyProds prods = myProds();
        String shown = AppRunner.describe(prods);
        assertTrue(shown, shown.contains("[دراجة جبلية]") && shown.contains("65,000"));
        prods.listView.getAdapter().getView(0, null, prods.listView).findViewById(R.id.ciRootView).performClick();
        assertTrue(app.waitFor(ItemInfo.class, 5000));
        shown = AppRunner.describe(app.current);
        assertTrue(shown, shown.contains("[دراجة جبلية]") && shown.contains("65,000"));

        // Home is opened anew so its ad list is loaded after the edit.
        app.open(new Intent(context, Home.class));
        until(() -> AppRunner.describe(app.current).contains("[دراجة جبلية]"));
    }

    /**
     * An ad in each category group, posted from the sell tab (one with an address), opens in EditProd
     * from MyProds with its details and takes a new price; its category's list shows it, with the
     * address after the city or nothing there.
     */
    @Test
    public void anAdOfEachCategoryGroupPostsAndEdits() throws Exception {
        // real estate, cars, other vehicles, phones, condition only (spare parts), the last category, none
        int[][] groups = {{0, 2}, {1, 0}, {1, 2}, {2, 0}, {1, 5}, {12, 0}, {8, 0}};
        // Memory is reported before the later Listings screens open, because Listings reads it
        // when deciding on ad rows.
        ListingsTest.freeMemory(app.current);
        app.current.findViewById(R.id.tab3).performClick();
        assertTrue(app.waitFor(ListItem.class, 5000));
        ListItem listItem = (ListItem) app.current;
        until(() -> listItem.goSellButton.getVisibility() == View.VISIBLE);
        listItem.goSellButton.performClick();
        // OkPolicy is the policy button's click handler, called directly so the category list can
        // be used.
        listItem.OkPolicy(null);
        for (int[] group : groups) {
            String title = "اعلان " + group[0] + "-" + group[1];
            // Only category row 0 gets an address, so the listing check covers both the address
            // case and the no-address case.
            String address = group[0] == 0 ? "شارع الرشيد" : "";
            listItem.categoryList.performItemClick(null, group[0], group[0]);
            if (group[0] != 12) { // the last category has no sub-categories
                listItem.subcategoryList.performItemClick(null, group[1], group[1]);
            }
            assertTrue(app.waitFor(CreateAd1.class, 5000));
            CreateAd1 form = (CreateAd1) app.current;
            PostAdTest.chooseCity(app, form);
            form.titleEdit.setText(title);
            form.descriptionEdit.setText("بحالة جيدة جدا للبيع");
            form.priceEdit.setText("1000");
            // Each detail field gets a value the form accepts: entry 1 of a spinner, or "120"
            // typed into a text field.
            for (View field : form.detailFields) {
                if (field instanceof Spinner) {
                    ((Spinner) field).setSelection(1);
                } else {
                    ((EditText) field).setText("120");
                }
            }
            form.phoneEdit.setText("07701234567");
            form.addressEdit.setText(address);
            form.nextButton.performClick();
            until(() -> form.successPage.getVisibility() == View.VISIBLE);
            form.GoToPreview(null);
            // The runner is pointed back at the sell screen so that the next group starts from its
            // category list.
            app.current = listItem;

            MyProds prods = (MyProds) app.open(new Intent(context, MyProds.class));
            until(() -> ListingsTest.titles(prods.listView).contains(title));
            int row = ListingsTest.titles(prods.listView).indexOf(title);
            prods.listView.getAdapter().getView(row, null, prods.listView).findViewById(R.id.ciRootView).performClick();
            assertTrue(app.waitFor(ItemInfo.class, 5000));
            app.current.findViewById(R.id.iiEditButton).performClick();
            assertTrue(app.waitFor(EditProd.class, 5000));
            EditProd edit = (EditProd) app.current;
            edit.priceEdit.setText("2000");
            send(edit);
            until(() -> edit.successPage.getVisibility() == View.VISIBLE);
            // New ads are appended to the store, so the last one is the ad just posted and edited.
            Store.Ad ad = server.store.ads.get(server.store.ads.size() - 1);
            assertEquals(title, 2000, ad.price);

            // the category's list, as Categorys opens it
            Manager.selectedCategoryIndex = group[0];
            Manager.selectedSubcategoryIndex = 0;
            Listings listings = (Listings) app.open(new Intent(context, Listings.class));
            until(() -> AppRunner.describe(listings).contains("[" + title + "]"));
            String shown = AppRunner.describe(listings);
            // The location must read as the chosen city, then " , " and the address when one was
            // given, and always " | " after it. It must never print null, as a missing address
            // would.
            assertTrue(shown, shown.contains("عدن" + (address.isEmpty() ? " | " : " , " + address + " | "))
                    && shown.contains("2,000") && !shown.contains("null"));
        }
    }

    /** Opens the edit form of the user's one ad, from MyProds through its ItemInfo. */
    private EditProd editMine() throws Exception {
        MyProds mine = myProds();
        mine.listView.getAdapter().getView(0, null, mine.listView).findViewById(R.id.ciRootView).performClick();
        assertTrue(app.waitFor(ItemInfo.class, 5000));
        app.current.findViewById(R.id.iiEditButton).performClick();
        assertTrue(app.waitFor(EditProd.class, 5000));
        return (EditProd) app.current;
    }

    /** An ad whose last photo no longer loads opens for editing; that photo can be removed and the edit sent. */
    @Test
    public void anAdWhoseLastPhotoIsGoneStillEdits() throws Exception {
        Store.Ad mine = server.store.ads.get(1);
        // gone.jpg is not in uploads, so this third photo fails to load while the first two load.
        mine.images += "," + server.address() + "/im/tmp/gone.jpg";
        EditProd form = editMine();
        until(() -> !form.photosBusy);
        // The send button must show even though one photo failed.
        assertEquals(View.VISIBLE, form.goNextButton.getVisibility());
        form.image3.performClick();
        form.DeleteImagePress(null);
        form.priceEdit.setText("70000");
        send(form);
        until(() -> form.successPage.getVisibility() == View.VISIBLE);
        assertEquals(70000, mine.price);
        // Removing the third photo leaves the two seeded ones, ending with b1.jpg.
        assertTrue(mine.images, mine.images.endsWith("b1.jpg"));
    }

    /** Whether MyProds' "no ads" text is seen: hiding it changes what the screen draws where its letters stand. */
    private static boolean noAdsTextSeen(MyProds prods) {
        TextView text = prods.findViewById(R.id.accNoItemsTitleTxt);
        // The same rectangle is drawn with the text visible and again with it hidden; the two
        // differ only if its letters are really painted and not covered or drawn in the
        // background's colour.
        Bitmap shown = drawLetters(text);
        text.setVisibility(View.INVISIBLE);
        Bitmap hidden = drawLetters(text);
        // The text is made visible again, so checking does not change the screen.
        text.setVisibility(View.VISIBLE);
        return !shown.sameAs(hidden);
    }

    private static Bitmap drawLetters(TextView text) {
        View root = text.getRootView();
        // The whole window is drawn into one bitmap, so any view covering the text is included.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // The crop starts where the first line's letters begin: the view's x in the window, plus
        // its left padding, plus the line's own left offset. It spans that line's width and the
        // view's full height, and needs a laid-out text with a Layout.
        int left = at[0] + text.getTotalPaddingLeft() + (int) text.getLayout().getLineLeft(0);
        int width = (int) text.getLayout().getLineWidth(0);
        return Bitmap.createBitmap(screen, left, at[1], width, text.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNoAdsTextIsSeenOnlyWhenTheUserHasNoAds() throws Exception {
        Store.User me = server.store.user("seller@example.com", "seller");
        ad(me.id, "دراجة نارية");
        MyProds prods = (MyProds) app.open(new Intent(context, MyProds.class));
        until(() -> prods.listView.getAdapter() != null && prods.listView.getAdapter().getCount() == 2);
        assertFalse(noAdsTextSeen(prods));

        // All of the seller's ads are removed in the store, and a new MyProds screen reloads the
        // empty list and hides it.
        server.store.ads.removeIf(ad -> ad.id_user == me.id);
        MyProds none = (MyProds) app.open(new Intent(context, MyProds.class));
        until(() -> none.listView.getVisibility() == View.INVISIBLE);
        assertTrue(noAdsTextSeen(none));
    }
}
