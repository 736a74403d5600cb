/*
 * Navigation fragment whose view is inflated through FragmentSecond2Binding. Its buttonSecond
 * moves to First2Fragment through the NavController action.
 */
package com.taldavia.baazar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import androidx.fragment.app.Fragment;

import com.taldavia.baazar.databinding.FragmentSecond2Binding;

public class Second2Fragment extends Fragment {

    public FragmentSecond2Binding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentSecond2Binding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding.buttonSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(Second2Fragment.this)
                        .navigate(R.id.action_Second2Fragment_to_First2Fragment);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is only valid between onCreateView and onDestroyView; clearing it drops the
        // destroyed view while the fragment object may live on.
        binding = null;
    }

}
