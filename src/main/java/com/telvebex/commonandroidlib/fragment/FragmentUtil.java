/*
 * Wraps single fragment operations, each in its own transaction sent with commit(). The change is
 * therefore applied asynchronously, and commit() throws if it is called after the activity has
 * saved its state. Add places the fragment in the container with the given view id; show and hide
 * only change the visibility of a fragment that is already added.
 */
package com.telvebex.commonandroidlib.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment的添加、显示、隐藏. A null fragment is ignored.
 */
public class FragmentUtil {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        if (fragment == null) {
            return;
        }

        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    public static void showFragmentToActivity(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment == null) {
            return;
        }

        fragmentManager.beginTransaction().show(fragment).commit();
    }

    public static void hideFragmentToActivity(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment == null) {
            return;
        }

        fragmentManager.beginTransaction().hide(fragment).commit();
    }
}
