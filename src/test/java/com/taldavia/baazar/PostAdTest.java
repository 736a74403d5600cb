package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import gun0912.tedimagepicker.TedImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class PostAdTest {
    private StandInServer server;
    private AppRunner app;
    private Store.User user;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        app = new AppRunner(server, false);
        server.store.detectedCountry = 0;
        user = server.store.user("seller@example.com", "seller");
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("SignCustumEmail", user.email).putString("key", Manager.encrypt(String.valueOf(user.id))).commit();
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Picks the given images in the open picker, as the system's document picker returns them. */
    static void pick(AppRunner app, File... images) throws Exception {
        assertTrue(app.waitFor(TedImagePickerActivity.class, 5000));
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(images[0]));
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(images[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(app.current).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, result);
    }

    static File photo(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void postAnAdWithTwoPhotosInACity() throws Exception {
        // as ListItem leaves it after the category "phones and electronics" and its first sub-category
        Manager.selectedCategoryIndex = 2;
        Manager.selectedCategory = Manager.categoryNames[3];
        Manager.selectedIndex = 0;
        CreateAd1 form = (CreateAd1) app.open(new Intent(app.current, CreateAd1.class));

        form.findViewById(R.id.TxtimageCodeCalcountry).performClick();
        assertTrue(app.waitFor(ListChosseCity_AD.class, 5000));
        ListView cities = app.current.findViewById(R.id.liCategoriesListView);
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        assertTrue(app.current.isFinishing());
        app.current = form;
        assertEquals(2, Manager.selectedCityIndex);
        assertEquals(Manager.cityNames[2], Manager.selectedCity);

        form.addImageButton.performClick();
        pick(app, photo("a.jpg", 0xff0000), photo("b.jpg", 0x00ff00));
        app.current = form;
        for (int i = 0; i < 250 && form.imageNames.size() < 2; i++) {
            app.run(20);
        }
        assertEquals(2, form.imageNames.size());
        assertEquals(View.VISIBLE, form.nextButton.getVisibility());

        form.descriptionEdit.setText("هاتف بحالة ممتازة مع الشاحن");
        form.priceEdit.setText("250000");
        for (View field : form.detailFields) {
            ((Spinner) field).setSelection(1);
        }
        ((EditText) form.findViewById(R.id.editPhone)).setText("07701234567");
        form.nextButton.performClick();
        app.run(300);
        assertTrue(app.log.toString(), app.log.toString().contains("يجب كتابة عنوان للإعلان!"));
        assertTrue(server.store.ads.isEmpty());

        form.titleEdit.setText("هاتف مستعمل للبيع");
        form.nextButton.performClick();
        for (int i = 0; i < 250 && form.successPage.getVisibility() != View.VISIBLE; i++) {
            app.run(20);
        }
        assertEquals(View.VISIBLE, form.successPage.getVisibility());
        Store.Ad ad = server.store.ads.get(0);
        assertEquals(user.id, ad.id_user);
        assertEquals("هاتف مستعمل للبيع", ad.title);
        assertEquals(250000, ad.price);
        assertEquals(3, ad.category1);
        assertEquals(1, ad.country);
        assertEquals(2, ad.city);
        assertTrue(ad.details, ad.details.contains("\"عدد الشرائح\":\"0\""));
        String[] images = ad.images.split(",");
        assertEquals(2, images.length);
        try (InputStream in = new URL(images[0]).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
