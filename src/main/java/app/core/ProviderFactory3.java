/*
 * Deferred factory whose single invoke call builds or fetches one object, or runs one side effect,
 * chosen by an integer kind and applied to a single stored target. Each kind casts the target to
 * the type its private helper expects, so the kind and target type must agree at construction. The
 * helpers build Retrofit clients for several REST interfaces, decode images with EXIF-aware
 * sampling and transforms, create SQLite open helpers and navigation controllers, and perform
 * small cleanup actions that return UnitResult.INSTANCE. Instances hold no other state, and all
 * helpers are static.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import coil.decode.ExifOrientationPolicy;
import coil.size.Scale;

import com.com.lorvotix.seltarix.networking.ActiveDirectoryProvider;
import com.com.lorvotix.seltarix.networking.ActiveDirectoryRestApi;
import com.com.lorvotix.seltarix.networking.captioning.OkHttpCaptioningProvider;
import com.com.lorvotix.seltarix.networking.captioning.CaptioningRestApi;
import com.com.lorvotix.seltarix.networking.dynamic_language.OkHttpDynamicLanguageProvider;
import com.com.lorvotix.seltarix.networking.dynamic_language.DynamicLanguageRestApi;
import com.seltarix.chat.OkHttpChatProvider;
import com.seltarix.chat.ChatRestApi;
import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.authorization.ui.FragmentTranslatorModeSelector;
import com.lorvotix.seltarix.datastore.database.AppDatabase;
import com.lorvotix.seltarix.datastore.database.AppDatabase_Impl;
import com.lorvotix.seltarix.main.roles.translator.FragmentTranslator;
import com.lorvotix.seltarix.main.service.OpenTokSessionService;
import com.lorvotix.seltarix.main.session.BaseVmSession;
import com.lorvotix.seltarix.main.session.audio.AudioPlaybackDelegate;
import com.lorvotix.seltarix.main.ui.fragments.captions.CloseCaptionFragment;
import com.lorvotix.seltarix.updater.AppUpdater;
import com.lorvotix.seltarix.voting.OkHttpPollingProvider;
import com.lorvotix.seltarix.voting.PollingRestApi;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.Handshake;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.ConnectPlan;
import okhttp3.internal.http2.Http2Connection;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One class covers many callbacks: kind picks which helper invoke runs, and target is the only
 * input that helper receives.
 */
public final class ProviderFactory3 implements NoArgFunction {
   /**
    * Branch selector read by invoke: 0 to 27 map to specific helpers, and any other value,
    * negatives included, falls through to the polling API.
    */
   public final int kind;
   /**
    * Argument for the chosen helper, cast inside invoke; if it does not match the type its kind
    * expects, the cast fails with ClassCastException when invoke runs.
    */
   public final Object target;

   public ProviderFactory3(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Fixed to kind 1, so invoke returns the holder's value; the long argument is ignored.
    */
   public ProviderFactory3(Holder holder, long unused) {
      this.kind = 1;
      this.target = holder;
   }

   @Override
   public final Object invoke() {
      // Every failure, including checked exceptions thrown by decode, is caught here and passed to
      // rethrow, so invoke itself declares none.
      try {
         switch (this.kind) {
            case 0:
               return createActiveDirectoryApi((ActiveDirectoryProvider)this.target);
            case 1:
               return holderValue((Holder)this.target);
            case 2:
               return createDao((AppDatabase_Impl)this.target);
            case 3:
               return toList((Object[])this.target);
            case 4:
               return createServiceHandler((OpenTokSessionService)this.target);
            case 5:
               return createDatabase((BaseVmSession)this.target);
            case 6:
               return createAudioEngine((AudioModule)this.target);
            case 7:
               return decode((coil.decode.a)this.target);
            case 8:
               return createCaptionAction((CloseCaptionFragment)this.target);
            case 9:
               return connectPlanResult((Handshake)this.target);
            case 10:
               return openInMemory((DatabaseFactory)this.target);
            case 11:
               return clearLifecycleField((androidx.lifecycle.a)this.target);
            case 12:
               return unregisterFile((File)this.target);
            case 13:
               return resetTranslator((FragmentTranslator)this.target);
            case 14:
               return navigateBack((FragmentTranslatorModeSelector)this.target);
            case 15:
               return createOpenHelper((OpenHelperConfig)this.target);
            case 16:
               return createUpdateManager((AppUpdater)this.target);
            case 17:
               return http2Result((Http2Connection)this.target);
            case 18:
               return dispose((DisposableResource)this.target);
            case 19:
               return createAudioModule((AudioPlaybackDelegate)this.target);
            case 20:
               return savedStateHandle((BackStackEntry)this.target);
            case 21:
               return createDeepLink((String)this.target);
            case 22:
               return createNavController((NavHostFragment)this.target);
            case 23:
               return composableEntries((StateHolder)this.target);
            case 24:
               return unitDescriptor((ObjectSerializerImpl)this.target);
            case 25:
               return createCaptioningApi((OkHttpCaptioningProvider)this.target);
            case 26:
               return createChatApi((OkHttpChatProvider)this.target);
            case 27:
               return createDynamicLanguageApi((OkHttpDynamicLanguageProvider)this.target);
            default:
               return createPollingApi((OkHttpPollingProvider)this.target);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions unchanged.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as is and the
      // declared RuntimeException return is never produced.
      throw (T)thrown;
   }

   /**
    * Unlike the JSON clients below, this one registers only the scalars converter, so its
    * interface works with plain strings and primitives, and it checks the endpoint as well as the
    * client for null before building.
    */
   private static final ActiveDirectoryRestApi createActiveDirectoryApi(ActiveDirectoryProvider provider) {
      OkHttpClient client = provider.client;
      String endpoint = provider.endpoint;
      Checks.notNullParam(client, "client");
      Checks.notNullParam(endpoint, "endpoint");
      Object api = (new Retrofit.Builder()).addConverterFactory(ScalarsConverterFactory.create()).client(client).baseUrl(endpoint).build().create(ActiveDirectoryRestApi.class);
      Checks.notNullValue(api, "create(...)");
      return (ActiveDirectoryRestApi)api;
   }

   private static final Object holderValue(Holder holder) {
      // Casts to HolderImpl, so any other Holder implementation fails with ClassCastException
      // here.
      return ((HolderImpl)holder).value;
   }

   private static final DatabaseDao createDao(AppDatabase_Impl database) {
      return new DatabaseDao(database);
   }

   private static final Object toList(Object[] values) {
      return ArrayUtils.asList(values);
   }

   private static final ServiceHandler createServiceHandler(OpenTokSessionService service) {
      return new ServiceHandler(service);
   }

   private static final AppDatabase createDatabase(BaseVmSession session) {
      return AppDatabase.Companion.getInstance(session.context);
   }

   /**
    * Reading Companion forces AudioEngine's class initialisation before the engine is built from
    * the module's context.
    */
   private static final AudioEngine createAudioEngine(AudioModule module) {
      // class initialisation
      Object companion = AudioEngine.Companion;
      Context context = module.context;
      return new AudioEngine(context);
   }

   /**
    * Decodes in two passes over one buffered source: a bounds-only pass and an EXIF read on peeked
    * copies, then the real decode on the original stream. Sampling and density scaling come from
    * those bounds and the requested size, and flips and rotations are applied afterwards by
    * redrawing into a new bitmap.
    */
   private static final DecodeResult decode(coil.decode.a decoder) throws Throwable {
      BitmapFactory.Options options = new BitmapFactory.Options();
      DecodeOptions decodeOptions = decoder.b_2;
      ImageInput input = decoder.a_2;
      BufferedSource source = input.source();
      // BitmapFactory can swallow read errors and just return null, so this wrapper records them;
      // its exception field is checked after each pass.
      ExceptionCatchingSource catchingSource = new ExceptionCatchingSource(source);
      PeekableSource bufferedSource = OkioBuffers.buffer(catchingSource);
      options.inJustDecodeBounds = true;
      // Peeking lets the bounds pass read the header without consuming bytes the full decode needs
      // later.
      PeekableSource boundsSource = bufferedSource.peek();
      BitmapFactoryInstrumentation.decodeStream(new SourceInputStream(boundsSource, 1), null, options);
      Exception boundsException = catchingSource.exception;
      if (boundsException != null) {
         throw boundsException;
      }
      options.inJustDecodeBounds = false;
      // class initialisation
      Paint paint = DecodeUtils.PAINT;
      String outMimeType = options.outMimeType;
      ExifOrientationPolicy policy = decoder.d;
      // class initialisation
      Set exifMimeTypes = ExifMimeTypes.SUPPORTED;
      int ordinal = policy.ordinal();
      ExifData exifData;
      // Policy ordinal 0 skips EXIF entirely, ordinal 1 reads it only for MIME types in the
      // supported set, and ordinal 2 always reads it; any other ordinal throws.
      exif: {
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  throw new NoWhenBranchMatchedException();
               }
            } else if (outMimeType == null || !ExifMimeTypes.SUPPORTED.contains(outMimeType)) {
               exifData = ExifData.NONE;
               break exif;
            }
            // class initialisation
            boolean debug = ExifReader.DEBUG;
            // Another peek, so the EXIF read also leaves the main stream at its start.
            PeekableSource exifSource = bufferedSource.peek();
            SourceInputStream exifStream = new SourceInputStream(exifSource, 1);
            ExifInputStream exifInput = new ExifInputStream(exifStream, 1);
            ExifReader exifReader = new ExifReader(exifInput);
            ExifAttribute flipAttribute = exifReader.getAttribute("Orientation");
            int flipOrientation;
            if (flipAttribute != null) {
               try {
                  // A missing or unparsable orientation counts as 1, meaning no flip and no
                  // rotation.
                  flipOrientation = flipAttribute.getIntValue(exifReader.byteOrder);
               } catch (NumberFormatException e) {
                  flipOrientation = 1;
               }
            } else {
               flipOrientation = 1;
            }
            // Orientations 2, 4, 5 and 7 are the mirrored ones; for example 7 gives flipped true
            // here and 90 degrees below.
            boolean flipped = flipOrientation == 2 || flipOrientation == 7 || flipOrientation == 4 || flipOrientation == 5;
            ExifAttribute rotationAttribute = exifReader.getAttribute("Orientation");
            int rotationOrientation;
            if (rotationAttribute != null) {
               try {
                  rotationOrientation = rotationAttribute.getIntValue(exifReader.byteOrder);
               } catch (NumberFormatException e) {
                  rotationOrientation = 1;
               }
            } else {
               rotationOrientation = 1;
            }
            int rotation;
            // Maps EXIF orientation to clockwise degrees: 3 and 4 to 180, 6 and 7 to 90, 5 and 8
            // to 270, anything else to 0.
            switch (rotationOrientation) {
               case 3:
               case 4:
                  rotation = 180;
                  break;
               case 5:
               case 8:
                  rotation = 270;
                  break;
               case 6:
               case 7:
                  rotation = 90;
                  break;
               default:
                  rotation = 0;
                  break;
            }
            exifData = new ExifData(rotation, flipped);
         } else {
            exifData = ExifData.NONE;
         }
      }
      int rotationDegrees = exifData.rotationDegrees;
      boolean isFlipped = exifData.isFlipped;
      Exception exifException = catchingSource.exception;
      if (exifException != null) {
         throw exifException;
      }
      options.inMutable = false;
      ColorSpace colorSpace = decodeOptions.colorSpace;
      Context context = decodeOptions.context;
      TargetSize size = decodeOptions.size;
      if (colorSpace != null) {
         options.inPreferredColorSpace = colorSpace;
      }
      options.inPremultiplied = decodeOptions.premultiplied;
      Bitmap.Config config = decodeOptions.config;
      // The transform below draws into a new bitmap through a Canvas, which a hardware config
      // can't back, so a missing or HARDWARE config becomes ARGB_8888 whenever a flip or rotation
      // is pending.
      if ((isFlipped || rotationDegrees > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
         config = Bitmap.Config.ARGB_8888;
      }
      // RGB_565 has no alpha channel, so the downgrade is limited to JPEG sources, which have
      // none.
      if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 && Checks.areEqual(options.outMimeType, "image/jpeg")) {
         config = Bitmap.Config.RGB_565;
      }
      Bitmap.Config outConfig = options.outConfig;
      Bitmap.Config highPrecision = Bitmap.Config.RGBA_F16;
      // A source already decoded as RGBA_F16 keeps that precision unless HARDWARE was requested.
      options.inPreferredConfig = outConfig == highPrecision && config != Bitmap.Config.HARDWARE ? highPrecision : config;
      ConverterRegistryFactory metadata = input.metadata();
      // For resources at original size, BitmapFactory does the usual density scaling from the
      // resource's density to the display density instead of the sampling math below.
      if (metadata instanceof ResourceMetadata && Checks.areEqual(size, TargetSize.ORIGINAL)) {
         options.inSampleSize = 1;
         options.inScaled = true;
         options.inDensity = ((ResourceMetadata)metadata).density;
         options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
      } else {
         // When the bounds pass reported no usable width or height, decoding proceeds at full size
         // with no scaling.
         int outWidth = options.outWidth;
         if (outWidth > 0) {
            int outHeight = options.outHeight;
            if (outHeight > 0) {
               int srcWidth;
               // Bounds are measured before rotation, so for 90 or 270 degrees width and height
               // are swapped to compare against the target in display orientation.
               if (rotationDegrees != 90 && rotationDegrees != 270) {
                  srcWidth = outWidth;
               } else {
                  srcWidth = outHeight;
               }
               int srcHeight = outWidth;
               if (rotationDegrees != 90 && rotationDegrees != 270) {
                  srcHeight = outHeight;
               }
               Scale scale = decodeOptions.scale;
               TargetSize original = TargetSize.ORIGINAL;
               int dstWidth;
               if (Checks.areEqual(size, original)) {
                  dstWidth = srcWidth;
               } else {
                  dstWidth = SizeUtils.toPx(size.width, scale);
               }
               int dstHeight;
               if (Checks.areEqual(size, original)) {
                  dstHeight = srcHeight;
               } else {
                  dstHeight = SizeUtils.toPx(size.height, scale);
               }
               // Ratios are rounded down to powers of two. For example, source 4000x3000 and
               // target 1000x1000 give widthRatio 4 and heightRatio 2.
               int widthRatio = Integer.highestOneBit(srcWidth / dstWidth);
               int heightRatio = Integer.highestOneBit(srcHeight / dstHeight);
               int sampleOrdinal = scale.ordinal();
               int sampleSize;
               // Scale ordinal 0 takes the smaller ratio so the result still covers the target,
               // and ordinal 1 takes the larger so it fits inside. In the 4000x3000 example,
               // ordinal 0 gives 2 and ordinal 1 gives 4.
               if (sampleOrdinal != 0) {
                  if (sampleOrdinal != 1) {
                     throw new NoWhenBranchMatchedException();
                  }
                  sampleSize = Math.max(widthRatio, heightRatio);
               } else {
                  sampleSize = Math.min(widthRatio, heightRatio);
               }
               // A target larger than the source makes both ratios 0, so the sample size is
               // clamped to 1.
               if (sampleSize < 1) {
                  sampleSize = 1;
               }
               options.inSampleSize = sampleSize;
               double sample = sampleSize;
               // Remaining scale after subsampling. With sample 2, the decoded 2000x1500 against
               // 1000x1000 gives 0.5 and about 0.667; ordinal 0 picks 0.667, while with sample 4
               // and ordinal 1 the scales are 1.0 and about 1.333 and the minimum is exactly 1.0.
               double widthScale = dstWidth / (srcWidth / sample);
               double heightScale = dstHeight / (srcHeight / sample);
               int multiplierOrdinal = scale.ordinal();
               double multiplier;
               if (multiplierOrdinal != 0) {
                  if (multiplierOrdinal != 1) {
                     throw new NoWhenBranchMatchedException();
                  }
                  multiplier = Math.min(widthScale, heightScale);
               } else {
                  multiplier = Math.max(widthScale, heightScale);
               }
               // With inexact sizes allowed, the multiplier is capped at 1.0, so the decoder never
               // scales the bitmap up.
               if (decodeOptions.allowInexactSize && multiplier > 1.0) {
                  multiplier = 1.0;
               }
               boolean exact;
               if (multiplier == 1.0) {
                  exact = true;
               } else {
                  exact = false;
               }
               // Only an exact 1.0 multiplier disables density scaling; any other value is
               // expressed as a density ratio below.
               options.inScaled = !exact;
               if (!exact) {
                  if (multiplier > 1.0) {
                     // BitmapFactory scales by inTargetDensity divided by inDensity, so one side
                     // is pinned at Integer.MAX_VALUE and the other is derived from the
                     // multiplier, keeping the ratio as precise as int allows. For 0.667,
                     // inTargetDensity is about two thirds of MAX_VALUE.
                     options.inDensity = CommonUtils.roundToInt(Integer.MAX_VALUE / multiplier);
                     options.inTargetDensity = Integer.MAX_VALUE;
                  } else {
                     options.inDensity = Integer.MAX_VALUE;
                     options.inTargetDensity = CommonUtils.roundToInt(Integer.MAX_VALUE * multiplier);
                  }
               }
            } else {
               options.inSampleSize = 1;
               options.inScaled = false;
            }
         } else {
            options.inSampleSize = 1;
            options.inScaled = false;
         }
      }
      Bitmap bitmap;
      try {
         // Full decode on the original buffered source, which the peeks above left unconsumed.
         bitmap = BitmapFactoryInstrumentation.decodeStream(new SourceInputStream(bufferedSource, 1), null, options);
      } catch (Throwable thrown) {
         try {
            throw thrown;
         } finally {
            // On a decode failure the source is closed with the failure attached before it
            // propagates; the success path closes it just below.
            CloseUtils.closeFinally(bufferedSource, thrown);
         }
      }
      bufferedSource.close();
      Exception decodeException = catchingSource.exception;
      if (decodeException != null) {
         throw decodeException;
      }
      // Checked after the recorded exception, so a null result here means the data was unreadable
      // rather than an I/O error.
      if (bitmap == null) {
         throw new IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.");
      }
      // Tags the bitmap with the display density so drawables built from it are not rescaled again
      // when drawn.
      bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
      if (isFlipped || rotationDegrees > 0) {
         Matrix matrix = new Matrix();
         float centerX = bitmap.getWidth() / 2.0F;
         float centerY = bitmap.getHeight() / 2.0F;
         // The flip is applied before the rotation, both about the bitmap center, which matches
         // the EXIF meaning of the combined orientations 5 and 7.
         if (isFlipped) {
            matrix.postScale(-1.0F, 1.0F, centerX, centerY);
         }
         if (rotationDegrees > 0) {
            matrix.postRotate(rotationDegrees, centerX, centerY);
         }
         float width = bitmap.getWidth();
         float height = bitmap.getHeight();
         RectF bounds = new RectF(0.0F, 0.0F, width, height);
         // Rotating about the center can move the content off the origin, such as by a negative
         // offset for 90 degrees on a non-square bitmap, so the mapped bounds give the shift that
         // brings it back to 0,0.
         matrix.mapRect(bounds);
         float left = bounds.left;
         if (left != 0.0F || bounds.top != 0.0F) {
            matrix.postTranslate(-left, -bounds.top);
         }
         Bitmap transformed;
         // For 90 and 270 degrees the output swaps width and height; a missing source config falls
         // back to ARGB_8888.
         if (rotationDegrees != 90 && rotationDegrees != 270) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            transformed = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                  bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig);
         } else {
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            transformed = Bitmap.createBitmap(bitmapHeight, bitmapWidth,
                  bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig);
         }
         new Canvas(transformed).drawBitmap(bitmap, matrix, DecodeUtils.PAINT);
         // The untransformed bitmap is recycled once it has been drawn, so only the transformed
         // copy is still referenced.
         bitmap.recycle();
         bitmap = transformed;
      }
      Resources resources = context.getResources();
      BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
      // The result is marked sampled whenever subsampling or density scaling changed the decoded
      // size from the source.
      boolean sampled = options.inSampleSize > 1 || options.inScaled;
      return new DecodeResult(drawable, sampled);
   }

   private static final CaptioningRestApi createCaptioningApi(OkHttpCaptioningProvider provider) {
      OkHttpClient client = provider.client;
      String endpoint = provider.endpoint;
      Checks.notNullParam(client, "client");
      // The JSON configuration comes from a configurer whose argument chooses its settings, and
      // requests and responses use the application/json media type; a new Retrofit instance is
      // built on every call.
      ClientConfig json = ConverterRegistryFactory.createJson(new JsonConfigurer(5));
      Object api = (new Retrofit.Builder()).addConverterFactory(RequestBodies.create(json, MediaType.Companion.get("application/json"))).client(client).baseUrl(endpoint).build().create(CaptioningRestApi.class);
      Checks.notNullValue(api, "create(...)");
      return (CaptioningRestApi)api;
   }

   private static final BindingAction createCaptionAction(CloseCaptionFragment fragment) {
      CaptionFragmentCompanion companion = CloseCaptionFragment.Companion;
      CaptionsBinding binding = fragment.getBinding();
      // The binding is read at call time, so this must run while the fragment still has its
      // binding.
      return new BindingAction(binding, 2);
   }

   private static final Object connectPlanResult(Handshake handshake) {
      return ConnectPlan.b(handshake);
   }

   private static final Object openInMemory(DatabaseFactory factory) {
      // ":memory:" is SQLite's name for a private database that lives only in memory.
      return factory.openDatabase(":memory:");
   }

   private static final UnitResult clearLifecycleField(androidx.lifecycle.a holder) {
      // Clears the holder's reference and returns the unit result, so the callback can be used
      // where a value is expected.
      holder.m = null;
      return UnitResult.INSTANCE;
   }

   private static final UnitResult unregisterFile(File file) {
      // The shared instance map is guarded by this lock; entries are keyed by absolute path, so
      // the same file reached through a different path string still maps to one entry.
      synchronized (ComponentHolder.lock) {
         ComponentHolder.instances.remove(file.getAbsolutePath());
      }
      return UnitResult.INSTANCE;
   }

   private static final UnitResult resetTranslator(FragmentTranslator fragment) {
      // Puts the translator screen back to its default mode through its observable state.
      fragment.screenState.setValue(TranslatorMode.DEFAULT);
      return UnitResult.INSTANCE;
   }

   private static final UnitResult navigateBack(FragmentTranslatorModeSelector selector) {
      NavControllerBase navController = CommonUtils.findNavController(selector);
      // Controllers of the ViewModelHandle type are popped through the NavigationController
      // helper, and any other controller is popped directly.
      if (navController instanceof ViewModelHandle) {
         NavigationController.popBackStack((ViewModelHandle)navController);
      } else {
         navController.popBackStack();
      }

      return UnitResult.INSTANCE;
   }

   private static final SQLiteOpenHelper createOpenHelper(OpenHelperConfig config) {
      String name = config.name;
      SQLiteOpenHelper helper;
      // A named database with the no-backup flag is placed in the no-backup directory, which
      // Android excludes from backups, and is given its absolute path. Otherwise the configured
      // name is passed through unchanged, null included.
      if (name != null && config.useNoBackupDirectory) {
         Context context = config.context;
         Checks.notNullParam(context, "context");
         File noBackupFilesDir = context.getNoBackupFilesDir();
         Checks.notNullValue(noBackupFilesDir, "getNoBackupFilesDir(...)");
         File file = new File(noBackupFilesDir, name);
         Context helperContext = config.context;
         String absolutePath = file.getAbsolutePath();
         DatabaseReference reference = new DatabaseReference(22);
         helper = new androidx.sqlite.db.framework.a(helperContext, absolutePath, reference, config.callback, config.allowDataLoss);
      } else {
         Context helperContext = config.context;
         String helperName = config.name;
         DatabaseReference reference = new DatabaseReference(22);
         helper = new androidx.sqlite.db.framework.a(helperContext, helperName, reference, config.callback, config.allowDataLoss);
      }

      // Write-ahead logging is set on both branches after construction, before the helper is
      // returned.
      helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled);
      return helper;
   }

   private static final UpdateManager createUpdateManager(AppUpdater updater) {
      Context context = updater.context;
      UpdateComponent component;
      // Lazily creates one shared update component under a class-level lock, so concurrent callers
      // build it only once and then reuse it.
      synchronized (UpdateComponentHolder.class) {
         if (UpdateComponentHolder.component == null) {
            Context applicationContext = context.getApplicationContext();
            // The application context is preferred, so the cached component does not hold the
            // caller's context; the given context is used only when that is null.
            Context baseContext = applicationContext != null ? applicationContext : context;
            ContextModule module = new ContextModule(baseContext, '\0');
            UpdateComponentHolder.component = new UpdateComponent(module);
         }
         component = UpdateComponentHolder.component;
      }
      return (UpdateManager)component.managerProvider.get();
   }

   private static final Object http2Result(Http2Connection connection) {
      return Http2Connection.C(connection);
   }

   private static final UnitResult dispose(DisposableResource resource) {
      resource.dispose();
      return UnitResult.INSTANCE;
   }

   private static final AudioModule createAudioModule(AudioPlaybackDelegate delegate) {
      return new AudioModule(delegate.context);
   }

   private static final Object savedStateHandle(BackStackEntry entry) {
      BackStackEntryState state = entry.state;
      // The saved-state handle is only available between the entry being added to the back stack
      // and being destroyed; both guards throw IllegalStateException outside that window.
      if (!state.addedToBackStack) {
         throw new IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
      }
      if (state.lifecycle.currentState == Lifecycle.State.DESTROYED) {
         throw new IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
      }
      // The handle comes from a SavedStateViewModel scoped to the entry's ViewModel store, so
      // repeated calls while the entry lives return the same handle.
      return ((SavedStateViewModel)ViewModelProviders.create(state.viewModelStoreOwner, (ViewModelProvider.Factory)state.defaultFactory.getValue(), 4).get(ClassRefs.kotlinClass(SavedStateViewModel.class))).handle;
   }

   private static final DeepLink createDeepLink(String uriPattern) {
      Checks.notNullParam(uriPattern, "uriPattern");
      // Only the URI pattern is set; the two other deep link parts are left null.
      return new DeepLink(uriPattern, null, null);
   }

   private static final ViewModelHandle createNavController(NavHostFragment fragment) {
      Context context = fragment.getContext();
      // The controller needs the fragment's context, so this must run only after the fragment is
      // attached.
      if (context == null) {
         throw new IllegalStateException("NavController cannot be created before the fragment is attached");
      } else {
         ViewModelHandle controller = new ViewModelHandle(context);
         LazyValue graphInflater = controller.graphInflater;
         NavigationState navState = controller.navState;
         controller.setLifecycleOwner(fragment);
         ModelStore viewModelStore = fragment.getViewModelStore();
         Checks.notNullValue(viewModelStore, "<get-viewModelStore>(...)");
         controller.setViewModelStore(viewModelStore);
         NavProvider provider = navState.navigatorProvider;
         Context dialogContext = fragment.requireContext();
         Checks.notNullValue(dialogContext, "requireContext(...)");
         androidx.fragment.app.v childFragmentManager = fragment.getChildFragmentManager();
         Checks.notNullValue(childFragmentManager, "getChildFragmentManager(...)");
         // Dialog and fragment navigators are registered before any state is restored or graph
         // set, so destinations in a restored graph can find their navigators.
         provider.addNavigator(new DialogNavigatorAdapter(dialogContext, childFragmentManager));
         provider = navState.navigatorProvider;
         Context fragmentContext = fragment.requireContext();
         Checks.notNullValue(fragmentContext, "requireContext(...)");
         androidx.fragment.app.v fragmentManager = fragment.getChildFragmentManager();
         Checks.notNullValue(fragmentManager, "getChildFragmentManager(...)");
         int containerId = fragment.getId();
         // A fragment with no usable id (0 or -1) hosts its destinations in the default container
         // view id instead.
         if (containerId == 0 || containerId == -1) {
            containerId = R.id.nav_host_fragment_container;
         }

         provider.addNavigator(new FragmentNavigatorAdapter(fragmentContext, fragmentManager, containerId));
         Bundle controllerState = fragment.getSavedStateRegistry().a("android-support-nav:fragment:navControllerState");
         // Restoring comes before registering the save callback, so a recreated fragment gets its
         // previous back stack back.
         if (controllerState != null) {
            controller.restoreState(controllerState);
         }

         fragment.getSavedStateRegistry().c("android-support-nav:fragment:navControllerState", new SavedStateCallback(4, controller));
         BaseBundle graphState = fragment.getSavedStateRegistry().a("android-support-nav:fragment:graphId");
         if (graphState != null) {
            // A graph id from saved state overrides the field, letting a recreated fragment
            // inflate the same graph it used before.
            fragment.n = graphState.getInt("android-support-nav:fragment:graphId");
         }

         fragment.getSavedStateRegistry().c("android-support-nav:fragment:graphId", new SavedStateCallback(5, fragment));
         int graphId = fragment.n;
         // A saved or already set graph id wins and is inflated with no start arguments; otherwise
         // the id and start arguments come from the fragment's arguments. If neither gives a
         // nonzero id, no graph is set.
         if (graphId != 0) {
            navState.setGraph(((GraphInflater)graphInflater.getValue()).inflate(graphId), null);
         } else {
            Bundle arguments = fragment.getArguments();
            int argumentGraphId = 0;
            if (arguments != null) {
               argumentGraphId = arguments.getInt("android-support-nav:fragment:graphId");
            }

            Bundle startDestinationArgs;
            if (arguments == null) {
               startDestinationArgs = null;
            } else {
               startDestinationArgs = arguments.getBundle("android-support-nav:fragment:startDestinationArgs");
            }

            if (argumentGraphId != 0) {
               navState.setGraph(((GraphInflater)graphInflater.getValue()).inflate(argumentGraphId), startDestinationArgs);
            }
         }

         return controller;
      }
   }

   private static final List composableEntries(StateHolder holder) {
      Iterable entries = (List)holder.getValue();
      ArrayList filtered = new ArrayList<>();

      // Keeps only entries whose destination uses the navigator named "composable", in their
      // original order; an empty list yields an empty result.
      for (Object entry : entries) {
         if (Checks.areEqual(((BackStackEntry)entry).destination.navigatorName, "composable")) {
            filtered.add(entry);
         }
      }

      return filtered;
   }

   private static final Object unitDescriptor(ObjectSerializerImpl serializer) {
      // Describes kotlin.Unit as an object kind with no element descriptors; the lambda gets the
      // serializer for anything built later.
      return Descriptors.buildSerialDescriptor("kotlin.Unit", DescriptorKinds.OBJECT, new SerialDescriptor[0], new DispatchLambda(28, serializer));
   }

   private static final PollingRestApi createPollingApi(OkHttpPollingProvider provider) {
      OkHttpClient client = provider.client;
      String endpoint = provider.endpoint;
      Checks.notNullParam(client, "client");
      // Same construction as the other JSON clients; only the settings lambda passed to the JSON
      // builder differs.
      ClientConfig json = ConverterRegistryFactory.createJson(new SettingsLambda(2));
      Object api = (new Retrofit.Builder()).addConverterFactory(RequestBodies.create(json, MediaType.Companion.get("application/json"))).client(client).baseUrl(endpoint).build().create(PollingRestApi.class);
      Checks.notNullValue(api, "create(...)");
      return (PollingRestApi)api;
   }

   private static final DynamicLanguageRestApi createDynamicLanguageApi(OkHttpDynamicLanguageProvider provider) {
      OkHttpClient client = provider.client;
      String endpoint = provider.endpoint;
      Checks.notNullParam(client, "client");
      // Same Retrofit construction as the captioning client, differing in the configurer argument
      // and the target interface.
      ClientConfig json = ConverterRegistryFactory.createJson(new JsonConfigurer(13));
      Object api = (new Retrofit.Builder()).addConverterFactory(RequestBodies.create(json, MediaType.Companion.get("application/json"))).client(client).baseUrl(endpoint).build().create(DynamicLanguageRestApi.class);
      Checks.notNullValue(api, "create(...)");
      return (DynamicLanguageRestApi)api;
   }

   private static final ChatRestApi createChatApi(OkHttpChatProvider provider) {
      OkHttpClient client = provider.client;
      String endpoint = provider.endpoint;
      Checks.notNullParam(client, "client");
      // Same Retrofit construction as the captioning client, with its own configurer argument;
      // like the others, only the client is null-checked here.
      ClientConfig json = ConverterRegistryFactory.createJson(new JsonConfigurer(9));
      Object api = (new Retrofit.Builder()).addConverterFactory(RequestBodies.create(json, MediaType.Companion.get("application/json"))).client(client).baseUrl(endpoint).build().create(ChatRestApi.class);
      Checks.notNullValue(api, "create(...)");
      return (ChatRestApi)api;
   }
}
