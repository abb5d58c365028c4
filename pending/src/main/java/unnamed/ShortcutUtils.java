/*
 * Static helpers for unrelated areas, plus empty instance callback hooks and three abstract
 * members for subclasses. Several helpers work in pairs: readDexFromApk calls readDexHeader for
 * each dex entry, and parseBoxes asks isKnownBoxType about each brand. In the same way,
 * emitSamplesUpTo calls emitSampleAt for each index, format calls lenientToString for each
 * argument, showAlertDialogWithDefaults forwards to showAlertDialog, and describeFileError builds
 * its result through createInoperableFileException. The static fields are final constants, and no
 * static method writes shared state, so the helpers can be called in any order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.google.shortcuts.TrampolineActivity;

import fm.slumber.sleep.meditation.stories.navigation.common.model.UICategory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.jvm.functions.Function0;

public abstract class ShortcutUtils {
   public static final i8 NAME_RESOLUTION_DELAYED = new i8("io.grpc.ClientStreamTracer.NAME_RESOLUTION_DELAYED", 3);
   public static final vb2 COMPLETING_ALREADY_STATE = new vb2("COMPLETING_ALREADY", 3);
   public static final vb2 COMPLETING_WAITING_CHILDREN = new vb2("COMPLETING_WAITING_CHILDREN", 3);
   public static final vb2 COMPLETING_RETRY = new vb2("COMPLETING_RETRY", 3);
   public static final vb2 TOO_LATE_TO_CANCEL = new vb2("TOO_LATE_TO_CANCEL", 3);
   public static final vb2 SEALED = new vb2("SEALED", 3);
   /**
    * Shared ah1 instances built with false and true.
    */
   public static final ah1 DISABLED = new ah1(false);
   public static final ah1 ENABLED = new ah1(true);
   /**
    * The table that isKnownBoxType searches linearly; the order of entries does not affect the
    * result.
    */
   public static final int[] KNOWN_BOX_TYPES = new int[]{1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};

   public ShortcutUtils() {
   }

   /**
    * The flags argument is ignored, so this constructor behaves like the no-argument one.
    */
   public ShortcutUtils(int flags) {
   }

   /**
    * Emits at most one tt0 for the entry at sampleIndex. Its start is d(sampleIndex), its cues
    * come from f of that start, and its duration is the gap to the next entry's d. Nothing is
    * emitted when the cue list is empty.
    */
   public static void emitSampleAt(fq5 presentationTimes, int sampleIndex, fn0 consumer) {
      long sampleTimeUs = presentationTimes.d(sampleIndex);
      List cues = presentationTimes.f(sampleTimeUs);
      if (!cues.isEmpty()) {
         // The last index has no following entry to measure a duration against, so no tt0 is built
         // and MutationGuard.k() is called instead.
         if (sampleIndex == presentationTimes.g() - 1) {
            MutationGuard.k();
         } else {
            // Example: d values 1000 and 3500 at sampleIndex and sampleIndex+1 give durationUs
            // 2500. Equal values give 0, and the sample is dropped.
            long durationUs = presentationTimes.d(sampleIndex + 1) - presentationTimes.d(sampleIndex);
            if (durationUs > 0L) {
               consumer.accept(new tt0(sampleTimeUs, durationUs, cues));
            }
         }
      }
   }

   /**
    * Starts a plain-text SEND intent whose text is a string resource, with no chooser wrapped
    * around it.
    */
   public static final void shareText(Context context) {
      Intent i = new Intent();
      i.setAction("android.intent.action.SEND");
      i.putExtra("android.intent.extra.TEXT", context.getString(2131886108));
      i.setType("text/plain");
      i.addFlags(268435456);
      context.startActivity(i);
   }

   public static final void showAlertDialog(Activity activity, String title, String message, String positiveMessage, String negativeMessage, Integer icon, DialogInterface.OnDismissListener onDismissListener, Function0 positiveCallback, Function0 negativeCallback) {
      // Fills the builder's controller (builder.i) with the title, the message, both button texts
      // with their listeners, and the dismiss listener before the dialog is built. The positive
      // and negative callbacks are wrapped as DialogButtonListener kinds 0 and 1, and a null icon
      // leaves the controller's icon untouched.
      q07 builder = new q07(activity, 2131951618);
      s8 controller = (s8)builder.i;
      controller.e = title;
      DialogButtonListener positiveListener = new DialogButtonListener(0, positiveCallback);
      controller.h = positiveMessage;
      controller.i = positiveListener;
      DialogButtonListener negativeListener = new DialogButtonListener(1, negativeCallback);
      controller.j = negativeMessage;
      controller.k = negativeListener;
      controller.g = message;
      controller.n = onDismissListener;
      if (icon != null) {
         controller.c = icon;
      }

      w8 dialog = builder.i();
      v8 alert = dialog.D;
      // Styling is applied after show(). The window background is replaced only when a window
      // exists, and each of the two text views taken from the alert is recolored only when it is
      // non-null.
      dialog.show();
      Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawableResource(2131165359);
      }

      TextView firstText = alert.j;
      if (firstText != null) {
         firstText.setTextColor(activity.getColor(2131034244));
      }

      TextView secondText = alert.g;
      if (secondText != null) {
         secondText.setTextColor(activity.getColor(2131034172));
      }
   }

   /**
    * Bits of flags turn arguments into null: 8 drops the negative text, 16 the default icon, 32
    * the dismiss listener, 64 the positive click and 128 the negative click. Example: flags 24
    * (8|16) shows no negative text and no icon but keeps all listeners.
    */
   public static void showAlertDialogWithDefaults(
      Activity activity,
      String title,
      String message,
      String positiveButtonText,
      String negativeButtonText,
      DismissCallback onDismissListener,
      Function0 positiveButtonClick,
      NegativeButtonCallback negativeButtonClick,
      int flags
   ) {
      Integer icon = 2131165645;
      showAlertDialog(
         activity,
         title,
         message,
         positiveButtonText,
         (flags & 8) != 0 ? null : negativeButtonText,
         (flags & 16) != 0 ? null : icon,
         (flags & 32) != 0 ? null : onDismissListener,
         (flags & 64) != 0 ? null : positiveButtonClick,
         (flags & 128) != 0 ? null : negativeButtonClick
      );
   }

   /**
    * Reads the first 32 bytes of a zip entry. It returns th.h applied to that header with bounds
    * 12 and 32, or null when the header is short or does not match.
    */
   public static byte[] readDexHeader(ZipFile zipFile, ZipEntry entry) throws IOException {
      InputStream inputStream = zipFile.getInputStream(entry);

      byte[] signature;
      try {
         byte[] header = new byte[32];
         // A single read must fill all 32 bytes, and a shorter read counts as a mismatch. Bytes
         // 0–3 must equal a fixed signature and byte 7 must be zero; bytes 4–6 are not checked.
         if (inputStream.read(header, 0, 32) != 32
            || (header[0] & 255) != 100
            || (header[1] & 255) != 101
            || (header[2] & 255) != 120
            || (header[3] & 255) != 10
            || (header[7] & 255) != 0) {
            inputStream.close();
            return null;
         }

         signature = th.h(header, 12, 32);
      } catch (Throwable error) {
         // On failure the error is rethrown, and PackageInfoProvider.f receives the stream
         // together with the error instead of the stream being closed here.
         try {
            throw error;
         } finally {
            PackageInfoProvider.f(inputStream, error);
         }
      }

      // On success the stream is closed explicitly before the signature is returned.
      inputStream.close();
      return signature;
   }

   // Scans the leading boxes to check the file type and whether the file is fragmented.
   public static oj5 parseBoxes(oo1 input, boolean fragmented, boolean acceptHeic) {
      // Result convention: a ui or q07 describes a specific header or brand failure, and
      // DataLoader.H means no accepted file type was seen. ii2.i means fragmentation was found but
      // not expected, ii2.v means it was expected but not found, and null means the input passed.
      long inputLength = input.h();
      boolean lengthKnown = inputLength != -1L;
      // The window is 4096 bytes, or the whole input when its length is known and smaller. A
      // 1500-byte input gives 1500, and an unknown length gives 4096.
      int bytesToSearch = (int)(lengthKnown && inputLength <= 4096L ? inputLength : 4096L);
      ob4 scratch = new ob4(64);
      int bytesSearched = 0;
      boolean foundGoodFileType = false;
      boolean isFragmented;

      while (true) {
         if (bytesSearched < bytesToSearch) {
            // Each iteration reads an 8-byte header made of a 32-bit size followed by a 32-bit
            // type. A false result from input.e ends the scan as not fragmented.
            scratch.J(8);
            if (input.e(scratch.a, 0, 8, true)) {
               long atomSize = scratch.B();
               int atomType = scratch.m();
               int headerSize;
               // Size 1 means a 64-bit size follows in the next 8 bytes, which makes the header 16
               // bytes long.
               if (atomSize == 1L) {
                  input.p(scratch.a, 8, 8);
                  headerSize = 16;
                  scratch.L(16);
                  atomSize = scratch.t();
               } else {
                  // Size 0 means the box runs to the end of the input. When the length is known,
                  // the size becomes input.h() minus input.f() plus the 8 header bytes, so values
                  // 1000 and 24 give 984. With an unknown length the size stays 0.
                  if (atomSize == 0L) {
                     long endPosition = input.h();
                     if (endPosition != -1L) {
                        atomSize = endPosition - input.f() + 8L;
                     }
                  }

                  headerSize = 8;
               }

               long headerSizeLong = headerSize;
               // A size smaller than its own header is returned as a ui. The one exception is a
               // single type with an 8-byte header, whose size is raised to 8 so the scan can
               // continue past it.
               if (atomSize < headerSizeLong) {
                  if (atomType != 1718773093 || headerSize != 8) {
                     return new ui(atomType, atomSize, headerSize);
                  }

                  atomSize = headerSizeLong;
               }

               // Header bytes are counted first; payload bytes are added only when a box is
               // skipped or read.
               bytesSearched += headerSize;
               // These two types widen the window by their full size, capped at a known input
               // length, so a 4096 window plus a 2000-byte box gives 6096. The first of them
               // continues at once without skipping its payload, so the boxes inside it are
               // scanned next.
               if (atomType == 1836019574 || atomType == 1970628964) {
                  bytesToSearch += (int)atomSize;
                  if (lengthKnown && bytesToSearch > inputLength) {
                     bytesToSearch = (int)inputLength;
                  }

                  if (atomType == 1836019574) {
                     continue;
                  }
               }

               // The three types in this test also continue without skipping their payload, so
               // their children are scanned. The two types in the next test mark the input
               // fragmented and stop the scan.
               if (atomType != 1953653099 && atomType != 1835297121 && atomType != 1835626086) {
                  if (atomType != 1836019558 && atomType != 1836475768) {
                     if (atomType == 1835295092) {
                        foundGoodFileType = true;
                     }

                     // A 1937007212 box over 1,000,000 bytes, or any box whose payload would reach
                     // past the window, ends the scan as not fragmented instead of being skipped.
                     if ((atomType != 1937007212 || atomSize <= 1000000L) && bytesSearched + atomSize - headerSizeLong < bytesToSearch) {
                        int atomDataSize = (int)(atomSize - headerSizeLong);
                        bytesSearched += atomDataSize;
                        // A payload under 8 bytes is rejected as a ui before any brand is read.
                        // Compatible brands are read only while no accepted brand has been seen,
                        // stopping at the first accepted one. If none is accepted, q07 carries the
                        // major brand and the brands read, which is null only when there were
                        // none.
                        if (atomType == 1718909296) {
                           if (atomDataSize < 8) {
                              return new ui(atomType, atomDataSize, 8);
                           }

                           scratch.J(atomDataSize);
                           input.p(scratch.a, 0, atomDataSize);
                           int majorBrand = scratch.m();
                           if (isKnownBoxType(majorBrand, acceptHeic)) {
                              foundGoodFileType = true;
                           }

                           scratch.N(4);
                           int compatibleBrandCount = scratch.a() / 4;
                           int[] compatibleBrands;
                           if (!foundGoodFileType && compatibleBrandCount > 0) {
                              compatibleBrands = new int[compatibleBrandCount];

                              for (int j = 0; j < compatibleBrandCount; j++) {
                                 compatibleBrands[j] = scratch.m();
                                 if (isKnownBoxType(compatibleBrands[j], acceptHeic)) {
                                    foundGoodFileType = true;
                                    break;
                                 }
                              }
                           } else {
                              compatibleBrands = null;
                           }

                           if (!foundGoodFileType) {
                              return new q07(majorBrand, compatibleBrands);
                           }

                           continue;
                        }

                        // Other boxes inside the window have their payload skipped; a zero-length
                        // payload needs no skip.
                        if (atomDataSize != 0) {
                           input.g(atomDataSize);
                        }

                        continue;
                     }

                     isFragmented = false;
                     break;
                  }

                  isFragmented = true;
                  break;
               }

               continue;
            }
         }

         isFragmented = false;
         break;
      }

      // The file type is checked before fragmentation, so an unrecognized fragmented input reports
      // DataLoader.H rather than ii2.i.
      if (!foundGoodFileType) {
         return DataLoader.H;
      }

      if (fragmented != isFragmented) {
         if (isFragmented) {
            return ii2.i;
         }

         return ii2.v;
      }

      return null;
   }

   /**
    * Bit 1 of flags forces the boolean to false, bit 2 makes c false (it is true otherwise), and
    * bit 4 drops parameter. Example: flags 5 gives resolvedFlag false, c true and a null visited
    * set. When parameter is kept, visited comes from hb5.b(parameter), and 34 is always passed on
    * to ko2.
    */
   public static ko2 createRequestOptions(t46 options, boolean flag, r33 parameter, int flags) {
      boolean resolvedFlag = (flags & 1) != 0 ? false : flag;
      boolean c = (flags & 2) == 0;
      if ((flags & 4) != 0) {
         parameter = null;
      }

      Set visited = parameter != null ? hb5.b(parameter) : null;
      return new ko2(options, c, resolvedFlag, visited, 34);
   }

   /**
    * Emits tt0 entries from the start time in timeRange.e to the end, and when timeRange.i is set
    * it wraps around to also emit the entries before that start. A start that falls before the
    * time of its entry is split: the head goes out first, and the tail is emitted last after the
    * wrap.
    */
   public static void emitSamplesUpTo(fq5 presentationTimes, kq5 timeRange, fn0 consumer) {
      long startTimeUs = timeRange.e;
      int startIndex;
      // The sentinel -9223372036854775807L means start at index 0 with no split. Otherwise a -1
      // from b maps to g(), past the last entry, and the index steps back one when the previous
      // entry's d equals the start exactly.
      if (startTimeUs == -9223372036854775807L) {
         startIndex = 0;
      } else {
         startIndex = presentationTimes.b(startTimeUs);
         if (startIndex == -1) {
            startIndex = presentationTimes.g();
         }

         if (startIndex > 0 && presentationTimes.d(startIndex - 1) == startTimeUs) {
            startIndex--;
         }
      }

      boolean emittedPartialCue;
      // Head example: a start of 15, with d(startIndex) 20 and a non-empty cue list, emits tt0(15,
      // 5, cues). A start at or after d(startIndex) emits nothing here.
      if (startTimeUs != -9223372036854775807L && startIndex < presentationTimes.g()) {
         List firstCues = presentationTimes.f(startTimeUs);
         long firstCueTimeUs = presentationTimes.d(startIndex);
         if (!firstCues.isEmpty()) {
            long prefixStartUs = timeRange.e;
            if (prefixStartUs < firstCueTimeUs) {
               consumer.accept(new tt0(prefixStartUs, firstCueTimeUs - prefixStartUs, firstCues));
               emittedPartialCue = true;
            } else {
               emittedPartialCue = false;
            }
         } else {
            emittedPartialCue = false;
         }
      } else {
         emittedPartialCue = false;
      }

      for (int i = startIndex; i < presentationTimes.g(); i++) {
         emitSampleAt(presentationTimes, i, consumer);
      }

      // On wrap, startIndex is lowered so the entry before the split is not emitted whole.
      // Continuing the example, if that entry's d is 10, the tail is tt0(10, 15 - 10 = 5, cues),
      // using the same cue list as the head.
      if (timeRange.i) {
         if (emittedPartialCue) {
            startIndex--;
         }

         for (int i = 0; i < startIndex; i++) {
            emitSampleAt(presentationTimes, i, consumer);
         }

         if (emittedPartialCue) {
            List suffixCues = presentationTimes.f(startTimeUs);
            long suffixStartUs = presentationTimes.d(startIndex);
            long suffixDurationUs = startTimeUs - presentationTimes.d(startIndex);
            consumer.accept(new tt0(suffixStartUs, suffixDurationUs, suffixCues));
         }
      }
   }

   /**
    * Instances of ga1 supply their own text. Others become their string form joined to
    * identityHexString with "@". If building that throws, the Throwable is captured as j15, and
    * when k15.a returns non-null for it, the class name plus identity hash is returned instead.
    */
   public static final String safeToString(Continuation continuation) {
      if (continuation instanceof ga1) {
         return ((ga1)continuation).toString();
      }

      Object result;
      try {
         result = continuation + "@" + identityHexString(continuation);
      } catch (Throwable e) {
         result = new j15(e);
      }

      return (String)(k15.a(result) != null ? continuation.getClass().getName() + "@" + identityHexString(continuation) : result);
   }

   /**
    * A null subtitle becomes the empty string, and the third value is looked up in
    * PreferenceCache.nameKeys using the category itself as the key.
    */
   public static final UICategory toUICategory(RealmCategory category) {
      String subtitle;
      return new UICategory(
         category.getTypeEnum(),
         category.getNameStringId(),
         (String)PreferenceCache.nameKeys.get(category),
         category.isPremium(),
         category.isNew(),
         category.isHeroAllowed(),
         category.isHeroOnly(),
         category.isHealthFocus(),
         (subtitle = category.getSubtitle()) == null ? "" : subtitle,
         category.getOrder()
      );
   }

   /**
    * Returns box.a when state is an hi2 with a non-null a; any other input, including null, comes
    * back unchanged.
    */
   public static final Object unwrapValue(Object state) {
      hi2 box;
      if (state instanceof hi2) {
         box = (hi2)state;
      } else {
         box = null;
      }

      if (box != null) {
         gi2 inner = box.a;
         if (inner != null) {
            return inner;
         }
      }

      return state;
   }

   // XORs the header signatures of classes.dex and every following classesN.dex in the APK.
   public static byte[] readDexFromApk(ApplicationInfo applicationInfo) throws IOException {
      // An unreadable APK, a missing classes.dex, or a classes.dex header rejected by
      // readDexHeader yields null. The zip is closed on every return and before any exception is
      // rethrown.
      File sourceApk = new File(applicationInfo.sourceDir);
      if (!sourceApk.canRead()) {
         return null;
      } else {
         ZipFile zipFile = null;

         byte[] result;
         try {
            // Mode 1 opens the zip for reading only.
            zipFile = new ZipFile(sourceApk, 1);
            ZipEntry classesDexEntry = zipFile.getEntry("classes.dex");
            if (classesDexEntry == null) {
               zipFile.close();
               return null;
            }

            result = readDexHeader(zipFile, classesDexEntry);
            if (result == null) {
               zipFile.close();
               return null;
            }

            // Numbering starts at 2 and must be contiguous: if classes3.dex is missing,
            // classes4.dex is never read even when present. A rejected header also stops the loop,
            // but the XOR built so far is kept.
            int i = 2;

            while (true) {
               ZipEntry dexEntry = zipFile.getEntry("classes" + i + ".dex");
               if (dexEntry == null) {
                  break;
               }

               byte[] header = readDexHeader(zipFile, dexEntry);
               if (header == null) {
                  break;
               }

               // The loop length comes from the first result, so each later header must be at
               // least that long.
               int resultLength = result.length;

               for (int j = 0; j < resultLength; j++) {
                  result[j] = (byte)(result[j] ^ header[j]);
               }

               i++;
            }
         } catch (Throwable error) {
            if (zipFile != null) {
               zipFile.close();
            }

            throw error;
         }

         zipFile.close();
         return result;
      }
   }

   /**
    * Replaces each %s in turn with lenientToString of the next argument. Extra placeholders stay
    * literal, and leftover arguments are appended in square brackets. Example: format("a %s b", 1,
    * 2) copies "a ", inserts "1", finds no more %s, copies " b" and then appends " [2]", giving "a
    * 1 b [2]".
    */
   public static String format(String template, Object... args) {
      // The capacity guesses 16 characters per argument, and the builder grows if that is too
      // short.
      StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
      int argIndex = 0;
      int templateStart = 0;

      while (argIndex < args.length) {
         int placeholderStart = template.indexOf("%s", templateStart);
         if (placeholderStart == -1) {
            break;
         }

         builder.append((CharSequence)template, templateStart, placeholderStart);
         builder.append(lenientToString(args[argIndex]));
         templateStart = placeholderStart + 2;
         argIndex++;
      }

      builder.append((CharSequence)template, templateStart, template.length());
      if (argIndex < args.length) {
         builder.append(" [");
         builder.append(lenientToString(args[argIndex++]));

         while (argIndex < args.length) {
            builder.append(", ");
            builder.append(lenientToString(args[argIndex++]));
         }

         builder.append(']');
      }

      return builder.toString();
   }

   /**
    * Null gives "null". An Exception thrown by toString is logged at WARNING and replaced by a
    * marker naming the class, the identity hash and the exception class.
    */
   public static String lenientToString(Object o) {
      if (o == null) {
         return "null";
      } else {
         try {
            return o.toString();
         } catch (Exception e) {
            String objectToString = xp0.h(o.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(o)));
            String logMessage = "Exception during lenientFormat for " + objectToString;
            Logger.getLogger("com.google.common.base.Strings")
               .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", logMessage, e);
            return "<" + objectToString + " threw " + e.getClass().getName() + ">";
         }
      }
   }

   /**
    * Sets the badge bounds to the view's drawing rectangle and calls badgeDrawable.m with the
    * view. It then installs the badge as the foreground of the view returned by e() when there is
    * one, and otherwise adds it to the view's own overlay.
    */
   public static void attachDrawableToView(BadgeDrawable badgeDrawable, View v) {
      Rect anchorRect = new Rect();
      v.getDrawingRect(anchorRect);
      badgeDrawable.setBounds(anchorRect);
      badgeDrawable.m(v, null);
      if (badgeDrawable.e() != null) {
         badgeDrawable.e().setForeground(badgeDrawable);
      } else {
         v.getOverlay().add(badgeDrawable);
      }
   }

   /**
    * Builds an IOException that keeps original as its cause and adds the canonical path and free
    * space. If getCanonicalPath throws, a fixed note replaces both.
    */
   public static IOException createInoperableFileException(File file, IOException original) {
      StringBuilder message = new StringBuilder("Inoperable file:");

      try {
         message.append(" canonical[" + file.getCanonicalPath() + "] freeSpace[" + file.getFreeSpace() + "]");
      } catch (IOException e) {
         message.append(" failed to attach additional metadata");
      }

      return new IOException(message.toString(), original);
   }

   /**
    * Every branch, whether the parent is missing, a file, readable or writable, returns
    * createInoperableFileException(file, original) with the same arguments.
    */
   public static IOException describeFileError(File file, IOException original) {
      File parent = file.getParentFile();
      if (parent == null) {
         return createInoperableFileException(file, original);
      } else if (!parent.exists()) {
         return createInoperableFileException(file, original);
      } else if (parent.isFile()) {
         if (!parent.canRead()) {
            if (parent.canWrite()) {
               return createInoperableFileException(file, original);
            } else {
               return createInoperableFileException(file, original);
            }
         } else if (parent.canWrite()) {
            return createInoperableFileException(file, original);
         } else {
            return createInoperableFileException(file, original);
         }
      } else if (!parent.canRead()) {
         if (parent.canWrite()) {
            return createInoperableFileException(file, original);
         } else {
            return createInoperableFileException(file, original);
         }
      } else if (parent.canWrite()) {
         return createInoperableFileException(file, original);
      } else {
         return createInoperableFileException(file, original);
      }
   }

   /**
    * A null value triggers ArgumentErrors.n with a fixed message; a non-null value passes without
    * effect.
    */
   public static void checkNonNullReturn(Object o) {
      if (o == null) {
         ArgumentErrors.n("Cannot return null from a non-@Nullable component method");
      }
   }

   public static void checkNonNullProvide(Object o) {
      if (o == null) {
         ArgumentErrors.n("Cannot return null from a non-@Nullable @Provides method");
      }
   }

   /**
    * Skips on3.b entries, adds the children c of each n70, and adds any other filter as is. When
    * builder.d is 0 the result is on3.b, when it is 1 builder.get(0) is returned alone, and
    * otherwise the contents are wrapped in a new n70 named filterName.
    */
   public static ProtoSchema combineFilters(String filterName, List filters) {
      ej5 builder = new ej5();

      for (Object item : filters) {
         ProtoSchema filter = (ProtoSchema)item;
         if (filter != on3.b) {
            if (filter instanceof n70) {
               CollectionMutationsKt.p(builder, ((n70)filter).c);
            } else {
               builder.add(filter);
            }
         }
      }

      if (builder.d == 0) {
         return on3.b;
      } else {
         return (ProtoSchema)(builder.d == 1 ? builder.get(0) : new n70(filterName, (ProtoSchema[])builder.toArray(new ProtoSchema[0])));
      }
   }

   /**
    * An empty values.e maps to the shared lb6.b; otherwise values.e is wrapped in a new lb6.
    */
   public static lb6 toImmutableList(nm4 values) {
      return values.e.size() == 0 ? lb6.b : new lb6(Objects.requireNonNull(values.e));
   }

   /**
    * Escapes bytes in C-literal style: named escapes for control characters, quotes and backslash,
    * printable ASCII 32–126 as is, and anything else as a backslash followed by three octal
    * digits.
    */
   public static String escapeBytes(y20 input) {
      StringBuilder builder = new StringBuilder(input.size());

      for (int i = 0; i < input.size(); i++) {
         byte b = input.a(i);
         switch (b) {
            case 7:
               builder.append("\\a");
               break;
            case 8:
               builder.append("\\b");
               break;
            case 9:
               builder.append("\\t");
               break;
            case 10:
               builder.append("\\n");
               break;
            case 11:
               builder.append("\\v");
               break;
            case 12:
               builder.append("\\f");
               break;
            case 13:
               builder.append("\\r");
               break;
            case 34:
               builder.append("\\\"");
               break;
            case 39:
               builder.append("\\'");
               break;
            case 92:
               builder.append("\\\\");
               break;
            default:
               if (b >= 32 && b <= 126) {
                  builder.append((char)b);
               } else {
                  // The masks give the octal digits of the unsigned byte even though b is signed.
                  // Byte -1 (0xFF) gives 3, 7, 7, so "\377", and byte 0 gives "\000".
                  builder.append('\\');
                  builder.append((char)((b >>> 6 & 3) + 48));
                  builder.append((char)((b >>> 3 & 7) + 48));
                  builder.append((char)((b & 7) + 48));
               }
         }
      }

      return builder.toString();
   }

   /**
    * Hexadecimal form of System.identityHashCode, used for "name@hash" identity text.
    */
   public static final String identityHexString(Object value) {
      String hexString = Integer.toHexString(System.identityHashCode(value));
      return hexString;
   }

   /**
    * Builds an intent aimed at TrampolineActivity, with the shortcut listener action and the id as
    * an extra. It returns the intent serialized as a string with toUri(1).
    */
   public static String createShortcutUri(Context context, String shortcutId) {
      Intent i = new Intent(context, TrampolineActivity.class);
      i.setAction("androidx.core.content.pm.SHORTCUT_LISTENER");
      i.putExtra("id", shortcutId);
      return i.toUri(1);
   }

   /**
    * Runs wd3.a(), then configures gr1 with the context, the keyset name, the preference file
    * name, a master key URI and h8.w(). It builds the keyset handle from the holder's value while
    * holding the holder's lock.
    */
   public static ContextHolder getKeysetHandle(Context context) {
      try {
         wd3.a();
         gr1 builder = new gr1();
         builder.d = null;
         builder.e = null;
         builder.f = null;
         builder.b = context;
         builder.a = "core-google-shortcuts.TINK_KEYSET";
         builder.c = "core-google-shortcuts.PREF_FILE_NAME";
         builder.f = h8.w();
         builder.d = "android-keystore://core-google-shortcuts.MASTER_KEY";
         TaggedHolder keysetHandle = builder.a();
         synchronized (keysetHandle) {
            return ((PayloadHelper)keysetHandle.value).buildKeysetHandle();
         }
      } catch (GeneralSecurityException e) {
         Log.e("ShortcutUtils", "could not get or create keyset handle.", e);
      } catch (IOException e) {
         Log.e("ShortcutUtils", "could not get or create keyset handle.", e);
      }

      // Both checked failures are logged and end here, so callers must handle a null result.
      return null;
   }

   /**
    * Matches any value whose upper 24 bits equal 3368816, whatever its low byte. One further type
    * matches only when acceptMetaAtom is true, and otherwise KNOWN_BOX_TYPES is searched linearly.
    */
   public static boolean isKnownBoxType(int boxType, boolean acceptMetaAtom) {
      if (boxType >>> 8 == 3368816) {
         return true;
      } else if (boxType == 1751476579 && acceptMetaAtom) {
         return true;
      } else {
         for (int knownBoxType : KNOWN_BOX_TYPES) {
            if (knownBoxType == boxType) {
               return true;
            }
         }

         return false;
      }
   }

   public static void measureView(View view, int parentWidth, int parentHeight, int parentWidthMode, int parentHeightMode) {
      view.getMeasuredWidth();
      view.getMeasuredHeight();
      // A view with visibility 8 (View.GONE) is measured at size 0 in both directions with the
      // requested modes kept.
      if (view.getVisibility() == 8) {
         parentWidth = 0;
         parentHeight = 0;
      }

      view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, parentWidthMode), View.MeasureSpec.makeMeasureSpec(parentHeight, parentHeightMode));
      view.getMeasuredWidth();
      view.getMeasuredHeight();
   }

   public static void measureViewAtMost(View view, int width, int height) {
      // Integer.MIN_VALUE is the MeasureSpec AT_MOST mode, so width and height act as upper
      // bounds.
      measureView(view, width, height, Integer.MIN_VALUE, Integer.MIN_VALUE);
   }

   /**
    * These empty instance callbacks are default hooks: a subclass overrides the ones it needs, and
    * calling any other does nothing.
    */
   public void onStartTime(long startTimeUs) {
   }

   public void onEndTime(long endTimeUs) {
   }

   public void appendAll(y30 target, Collection values) {
      // Hands the whole collection to target.b0 in one call.
      target.b0(values);
   }

   public void onStateChanged(StatusError status) {
   }

   public void onSampleRead(rj sample, lq3 format) {
   }

   public void onStart() {
   }

   public void onStop() {
   }

   public void onIndexChanged(int metaAtomIndex) {
   }

   public void onIndexTimeChanged(int metaAtomIndex, long indexTimeUs) {
   }

   public void onFormatChanged(lq3 format) {
   }

   public void onSeek(long seekTargetUs) {
   }

   public void onPosition(long endPositionUs) {
   }

   public void onReset() {
   }

   public void onCount(int boxCount) {
   }

   public void onRange(int minValue, long minDeltaUs, long maxDeltaUs) {
   }

   /**
    * Subclasses must supply size, addTo and mergeInto.
    */
   public abstract int size();

   public abstract void addTo(y30 target);

   public abstract void mergeInto(y30 from, y30 into);
}
