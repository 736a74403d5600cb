package com.taldavia.baazar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import b.o.b.m;

import app.ui.databinding.FragmentSecond2Binding;

/**
 * Fragment that shows a single button which moves back to First2Fragment through the navigation
 * graph.
 */
public class Second2Fragment extends m {

    public FragmentSecond2Binding binding;

    @Override
    public View S(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Not attached to container here, because the fragment system adds the returned root view
        // itself.
        binding = FragmentSecond2Binding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void i0(View view, Bundle savedInstanceState) {
        binding.buttonSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.B0(Second2Fragment.this)
                        .d(R.id.action_Second2Fragment_to_First2Fragment);
            }
        });
    }

    @Override
    public void U() {
        super.U();
        // Cleared when the view is destroyed so the fragment does not hold views that are gone;
        // binding must not be used after this.
        binding = null;
    }

}
