package com.telvebex.commonandroidlib.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment的添加、显示、隐藏. A null fragment is ignored.
 */
public class FragmentUtil {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        if (fragment == null) {
            return;
        }

        // Tagged by class: a fragment of the same class restored with the activity's state gives way.
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment restored = fragmentManager.findFragmentByTag(tag);
        if (restored != null) {
            transaction.remove(restored);
        }
        transaction.add(frameId, fragment, tag).commit();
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
