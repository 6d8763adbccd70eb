// Stand-in for the JD pay SDK's activity: it drives the SDK's controller quanotor.j through its
// lifecycle.
package com.quanotor.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import quanotor.j;

public class AuthorActivity extends Activity {

    private j controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new j(this, getIntent());
        controller.a(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.c();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.b();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.b(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.a(requestCode, resultCode, data);
    }
}
