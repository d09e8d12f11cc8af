/*
 * Coroutine body that runs once per launch. create copies the intent and context into a fresh
 * instance, invoke runs invokeSuspend on it and returns Unit, and invokeSuspend either starts the
 * chooser or reports that no intent was given.
 */
package app.chat;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** Opens a share chooser for the intent, or shows a toast when there is none. */
public final class ShareIntentChooser extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Intent shareIntent;
   public final Context context;

   public ShareIntentChooser(Intent shareIntent, Context context, Continuation completion) {
      super(2, completion);
      this.shareIntent = shareIntent;
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ShareIntentChooser(shareIntent, context, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ShareIntentChooser coroutine = (ShareIntentChooser) create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      Context context = this.context;
      Intent shareIntent = this.shareIntent;
      // A null intent is the only case that reaches the toast; no activity is started then.
      if (shareIntent != null) {
         // The chooser title is a formatted string resource whose format argument is another
         // string resource.
         context.startActivity(Intent.createChooser(shareIntent,
               context.getString(2131755070, context.getString(2131755125))));
      } else {
         // Duration 1 is Toast.LENGTH_LONG.
         Toast.makeText(context, context.getString(2131755071), 1).show();
      }
      return Unit.INSTANCE;
   }
}
