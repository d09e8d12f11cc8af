/*
 * When location is enabled, this collects the geohash of each channel in geohashChannels, merges
 * them with the geohashesToSample list, removes duplicates, and launches a
 * GeohashSamplingCoroutine on the management view model's scope. Both MutableState values are read
 * when invokeSuspend runs, not when the coroutine is created, so the lists current at that moment
 * are used.
 */
package app.chat;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import app.callbacks.AppLog;

import com.pelrofen.zemzeme.geohash.GeohashChannel;

import java.util.ArrayList;
import java.util.List;

/** Starts sampling subscriptions for the channel geohashes and extra geohashes when enabled. */
public final class LocationSamplingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean enableLocation;
   public final ChatViewModel viewModel;
   public final MutableState geohashChannels;
   public final MutableState geohashesToSample;

   public LocationSamplingCoroutine(boolean enableLocation, ChatViewModel viewModel, MutableState geohashChannels,
         MutableState geohashesToSample, Continuation completion) {
      super(2, completion);
      this.enableLocation = enableLocation;
      this.viewModel = viewModel;
      this.geohashChannels = geohashChannels;
      this.geohashesToSample = geohashesToSample;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      MutableState geohashChannels = this.geohashChannels;
      MutableState geohashesToSample = this.geohashesToSample;
      return new LocationSamplingCoroutine(enableLocation, viewModel, geohashChannels, geohashesToSample, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      LocationSamplingCoroutine coroutine = (LocationSamplingCoroutine) create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      boolean enabled = enableLocation;
      ChatViewModel viewModel = this.viewModel;
      // With enableLocation false, neither state is read, nothing is launched and Unit is
      // returned.
      if (enabled) {
         // The cast assumes a List of GeohashChannel; any other element type throws
         // ClassCastException in the loop.
         Iterable channels = (List) this.geohashChannels.getValue();
         ArrayList geohashes = new ArrayList<>();
         for (GeohashChannel channel : (Iterable<GeohashChannel>) channels) {
            geohashes.add(channel.getGeohash());
         }
         // The two lists are appended and turned into a set to drop duplicates. toMutableSet
         // returns a LinkedHashSet, which keeps first-seen order, so channel geohashes come first.
         // For example, channels [a, b] plus extras [b, c] give [a, b, c].
         List toSample = kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toMutableSet(kotlin.collections.CollectionsKt.plus((java.util.Collection) geohashes, (Iterable) (List) geohashesToSample.getValue())));
         ChatViewModel2 managementViewModel = viewModel.managementViewModel;
         // An empty merged list skips both the log line and the launch.
         if (!toSample.isEmpty()) {
            AppLog.log("\ud83c\udf0d Beginning geohash sampling for " + toSample.size() + " geohashes");
            // The sampling runs as its own job in the view model's viewModelScope, so it ends when
            // that view model is cleared rather than with this coroutine.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(managementViewModel),
                  kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                  new GeohashSamplingCoroutine(toSample, managementViewModel, null));
         }
      }
      return Unit.INSTANCE;
   }
}
