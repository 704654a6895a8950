// Stand-in for the support library's obfuscated alert dialog class, which no registry serves.
// Its builder `a` keeps the called members and hands them on to android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {
  public static class a {
    /** The builder's parameters; s is the cancel listener. */
    public final Params a = new Params();
    private final AlertDialog.Builder builder;

    public a(Context context) {
      builder = new AlertDialog.Builder(context);
    }

    public a a(CharSequence title) {
      builder.setTitle(title);
      return this;
    }

    public a b(CharSequence message) {
      builder.setMessage(message);
      return this;
    }

    public a a(CharSequence text, DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(text, listener);
      return this;
    }

    public a b(CharSequence text, DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(text, listener);
      return this;
    }

    public a a(DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(android.R.string.ok, listener);
      return this;
    }

    public a b(DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(android.R.string.cancel, listener);
      return this;
    }

    /** Creates the dialog. */
    public AlertDialog a() {
      builder.setOnCancelListener(a.s);
      return builder.create();
    }
  }

  public static class Params {
    public DialogInterface.OnCancelListener s;
  }
}
