/*
 * Supplies fragment_basic as the fragment's view and holds no state.
 */
package com.galrifen.cleaner.charging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galrifen.cleaner.R;

public class BasicFragment extends Fragment {


    /**
     * With a null parent, layout_* attributes on the layout's root are not resolved against
     * container; the fragment manager attaches the returned view afterward.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Set the layout file as fragment_basic.xml
        return inflater.inflate(R.layout.fragment_basic,
                null);
    }
}
