/*
 * Stand-in for the support library's android.support.v7.app.AppCompatActivity (appcompat-v7 needs
 * libraries no registry here serves): plain, a support-v4 FragmentActivity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Unlike appcompat's class, adds nothing to FragmentActivity: no support action bar or delegate.
 */
public class AppCompatActivity extends FragmentActivity {
}
