package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in, not the support library: the short name under which this app's fragments extend the
 * support library's {@link Fragment}. Each call hands on to the real member, each real callback
 * calls its short hook, and each hook's default is the real super method.
 */
public class f extends Fragment {

    public final Context i() {
        return getContext();
    }

    public final FragmentActivity j() {
        return getActivity();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final void e(Bundle args) {
        setArguments(args);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public final void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public final void l() {
        setHasOptionsMenu(true);
    }

    public View a(LayoutInflater inflater, ViewGroup container) {
        return super.onCreateView(inflater, container, null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    public void c(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void n() {
        super.onResume();
    }

    @Override
    public final void onResume() {
        n();
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }
}
