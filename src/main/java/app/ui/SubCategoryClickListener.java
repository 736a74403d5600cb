package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.CreateAd1;
import com.taldavia.baazar.ListItem;
import com.taldavia.baazar.Manager;

public class SubCategoryClickListener implements AdapterView.OnItemClickListener {

    public final ListItem aux;

    public SubCategoryClickListener(ListItem aux) {
        this.aux = aux;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int i, long id){
        // Stores the tapped position in a static field for the next screen to read, so it must be
        // set before the activity starts.
        try {
            Manager.selectedIndex = i;
            this.aux.startActivity(new Intent(this.aux.context, CreateAd1.class));
        }catch (Exception ex){
            // If starting the activity throws, the current screen is closed instead.
            this.aux.finish();
        }
    }
}
