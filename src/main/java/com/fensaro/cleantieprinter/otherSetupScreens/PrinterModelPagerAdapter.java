/*
 * Supplies a ViewPager with one page per entry of an int array, each page an inflated image_item
 * layout whose ImageView shows that entry as an image resource. The array is kept by reference, so
 * the page count always follows its current length.
 */
package com.fensaro.cleantieprinter.otherSetupScreens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fensaro.cleantieprinter.R;

public class PrinterModelPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private int[] images;

    public PrinterModelPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, then attached by addView below; the returned view doubles as
        // the page key.
        View view = layoutInflater.inflate(R.layout.image_item, null);

        ImageView printerImage = view.findViewById(R.id.printer_image);
        printerImage.setImageResource(images[position]);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view instantiateItem returned, matched in isViewFromObject by identity.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

}
