/*
 * Shows captions as rows in a RecyclerView and keeps the list pinned to the newest row while text
 * arrives. Each subtitle goes through captionModel, which turns it into a RowBatch that
 * adapter.submit applies. After a submit the widget either starts or extends a time-limited follow
 * run by followScroller on Choreographer frames, or stops it if the user has scrolled away. The
 * flags detachedFromBottom and userTouching are shared state: handleScroll and handleTouch set
 * them, and updateShadows reads them. getRemainingScroll gives the distance to the bottom that the
 * detach test, the instant scroll and the jump logic all use.
 */
package com.lorvotix.seltarix.main.ui.views;

import app.core.Action;
import app.core.CaptionAdapter;
import app.core.CaptionPatterns;
import app.core.CaptionRow;
import app.core.CaptionRowBuilder;
import app.core.GestureListener;
import app.core.RowBatch;
import app.core.ScaleListener;
import app.core.ScrollListener;
import app.core.ScrollStateListener;
import app.core.ScrollTask;
import app.core.SmoothScroller;
import app.core.StringsUtil;
import app.core.TextDirection;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarix.seltarix.R;
import com.lorvotix.seltarix.core.utils.CoreExtKt;
import com.lorvotix.seltarix.subtitles.CaptionRowKind;
import com.lorvotix.seltarix.subtitles.SpeechSubtitle;
import com.lorvotix.seltarix.subtitles.Subtitle;
import com.lorvotix.seltarix.subtitles.TextSubtitle;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * RecyclerView-based captioning widget with follow-tail scrolling.
 * Uses custom smooth scrolling to continuously chase the bottom
 * as captions grow.
 */
@Instrumented
public final class CaptioningWidget extends ConstraintLayout {
  public static final int DEFAULT_FLAG = 0;

  /**
   * Holds the row list, the accumulated transcript and the speaker and script state; addSubtitle
   * and clearPartial read and reset its fields directly, so their meaning is shared with this
   * class.
   */
  public final CaptionRowBuilder captionModel = new CaptionRowBuilder();
  public final CaptionAdapter adapter = new CaptionAdapter();
  public final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
  public final GestureDetector gestureDetector;
  public final ScaleGestureDetector scaleDetector;

  public final RecyclerView recycler;
  public final View topShadow;
  public final View bottomShadow;
  public final ImageView scrollDownButton;

  /**
   * Default size, kept unless the captionsTextSize attribute is present, then copied into the
   * adapter.
   */
  public float captionTextSize = 32f;
  /**
   * Becomes true when the user drags or flings more than 35% of the list height above the bottom.
   * While it is true, new rows stop any follow, and the scroll-down button and bottom shadow can
   * show.
   */
  public boolean detachedFromBottom;
  /**
   * Kept in step with the finger by handleTouch; while true, updateShadows keeps the scroll-down
   * button hidden.
   */
  public boolean userTouching;
  /**
   * Created by the first startFollow call and reused after that; null before then.
   */
  public SmoothScroller followScroller;
  public Action onClick;

  public CaptioningWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    // Both detectors are fed every event in dispatchTouchEvent.
    gestureDetector = new GestureDetector(context, new GestureListener(this, 0));
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this, 0));

    // The layout is attached to this view before the findViewById calls below, which look up its
    // children.
    LayoutInflater.from(context).inflate(R.layout.view_captioning_widget, this, true);
    recycler = findViewById(R.id.captionsList);
    scrollDownButton = findViewById(R.id.scrollDown);
    topShadow = findViewById(R.id.topShadow);
    bottomShadow = findViewById(R.id.bottomShadow);

    // The array is recycled once both attributes have been read.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CaptioningWidget);
    if (a.hasValue(R.styleable.CaptioningWidget_captionsTextSize)) {
      captionTextSize = a.getFloat(R.styleable.CaptioningWidget_captionsTextSize, captionTextSize);
    }
    if (a.hasValue(R.styleable.CaptioningWidget_captionsBackground)) {
      // A resource id of 0 means the attribute holds a plain color value rather than a resource,
      // so the color branch reads it directly.
      int bgRes = a.getResourceId(R.styleable.CaptioningWidget_captionsBackground, 0);
      if (bgRes != 0) {
        getRecycler().setBackgroundResource(bgRes);
      } else {
        getRecycler().setBackgroundColor(a.getColor(R.styleable.CaptioningWidget_captionsBackground, 0));
      }
    }
    a.recycle();

    adapter.typeface = ResourcesCompat.getFont(context, R.font.open_sans_medium);
    float size = captionTextSize;
    // notifyDataSetChanged rebinds existing rows only when the size actually changes.
    if (adapter.textSize != size) {
      adapter.textSize = size;
      adapter.notifyDataSetChanged();
    }
    getRecycler().setLayoutManager(layoutManager);
    getRecycler().setAdapter(adapter);
    // With no item animator, rows replaced by a batch redraw in place instead of cross-fading.
    getRecycler().setItemAnimator(null);
    getRecycler().setHasFixedSize(false);

    getRecycler().addOnScrollListener(new ScrollListener(0, this));
    getRecycler().addOnItemTouchListener(new ScrollStateListener(this));

    // ClickHandler's case 3 (handleActionClick, a member no copy of this widget has) stands here
    // as the jump to the latest row.
    scrollDownButton.setOnClickListener(v -> jumpToLatest());
  }

  private final RecyclerView getRecycler() {
    RecyclerView recyclerView = recycler;
    // Throws if the inflated layout had no captionsList view.
    Intrinsics.checkNotNull(recyclerView);
    return recyclerView;
  }

  /** Instant scroll to bottom. */
  public static void scrollToLatest(CaptioningWidget widget) {
    // If the last row is not laid out, getRemainingScroll reports one list height, so this moves
    // at most one screen in that case.
    widget.getRecycler().scrollBy(0, (int) widget.getRemainingScroll());
  }

  public static final RecyclerView recyclerOf(CaptioningWidget widget) {
    return widget.getRecycler();
  }

  /** Detaches from the bottom when the user scrolls far enough up and toggles the top shadow. */
  public static final void handleScroll(CaptioningWidget widget) {
    // Reattachment happens once the list can no longer scroll down. Detaching needs a non-idle
    // scroll state (dragging or settling) and more than 35% of the height left. Example: with a
    // height of 1000 px, 400 px remaining detaches and 300 px does not. The follow is stopped
    // first so it does not pull the list back down.
    View shadow = widget.topShadow;
    if (!widget.getRecycler().canScrollVertically(1)) {
      if (widget.detachedFromBottom) {
        widget.detachedFromBottom = false;
        widget.updateShadows();
      }
    } else if (widget.getRecycler().getScrollState() != 0
        && widget.getRemainingScroll() > widget.getRecycler().getHeight() * 0.35F) {
      SmoothScroller scroller = widget.followScroller;
      if (scroller != null) {
        scroller.stop();
      }
      widget.detachedFromBottom = true;
      widget.updateShadows();
    }
    // The top shadow shows whenever there is content above the first visible pixel.
    if (widget.getRecycler().canScrollVertically(-1)) {
      CoreExtKt.show(shadow);
      return;
    }
    CoreExtKt.hide(shadow);
  }

  /** Tracks whether the user is currently touching the list. */
  public static final void handleTouch(CaptioningWidget widget, MotionEvent event) {
    // DOWN and MOVE set the flag, UP and CANCEL clear it, and other actions such as secondary
    // pointers leave it unchanged.
    int actionMasked = event.getActionMasked();
    if (actionMasked == MotionEvent.ACTION_DOWN) {
      widget.userTouching = true;
    } else if (actionMasked == MotionEvent.ACTION_UP) {
      widget.userTouching = false;
    } else if (actionMasked == MotionEvent.ACTION_MOVE) {
      widget.userTouching = true;
    } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
      widget.userTouching = false;
    }
    widget.updateShadows();
  }

  /** Add a subtitle, splitting long or multi-line text into speaker and text rows. */
  public final void addSubtitle(Subtitle subtitle) {
    // Undoes hideCaptions so the new rows are visible.
    ensureVisible();
    CaptionRowBuilder model = captionModel;
    RowBatch batch;
    if (subtitle instanceof TextSubtitle) {
      TextSubtitle textSubtitle = (TextSubtitle) subtitle;
      String text = textSubtitle.text;
      // Single-line text of up to 400 characters goes through the builder's usual path. Longer or
      // multi-line text is split into rows here.
      if (text.length() <= 400 && !StringsUtil.contains(text, '\n')) {
        batch = model.buildRowsFromText(textSubtitle);
      } else {
        String language = textSubtitle.language;
        boolean rtl = TextDirection.isRtl(text);
        ArrayList rows = model.rows;
        int start = rows.size();
        // Clearing the pending partial and its result lines makes these rows start a fresh cue.
        // start marks where they begin in model.rows.
        model.lastSubtitle = null;
        List lines = EmptyList.INSTANCE;
        model.lastResult = lines;
        model.linesInCue = 0;
        model.updateScript(rtl);
        // The lines are gathered into a list, with a single-element list when there is only one
        // line.
        Iterator lineIterator = StringsKt.lineSequence(text).iterator();
        if (lineIterator.hasNext()) {
          Object first = lineIterator.next();
          if (!lineIterator.hasNext()) {
            lines = CollectionsKt.listOf(first);
          } else {
            ArrayList all = new ArrayList<>();
            all.add(first);
            while (lineIterator.hasNext()) {
              all.add(lineIterator.next());
            }
            lines = all;
          }
        }
        for (String line : (List<String>) lines) {
          String trimmed = StringsUtil.trim(line).toString();
          if (trimmed.length() == 0) {
            continue;
          }
          // A line that fully matches SPEAKER_LABEL becomes one SPEAKER row, with no filtering or
          // chunking.
          if (CaptionPatterns.SPEAKER_LABEL.matches(trimmed)) {
            rows.add(new CaptionRow(CaptionRowKind.SPEAKER, trimmed, rtl));
            continue;
          }
          // When the language is "JPN", matches of JAPANESE_FILTER are removed before the length
          // check.
          if (Intrinsics.areEqual(language, "JPN")) {
            trimmed = CaptionPatterns.JAPANESE_FILTER.replace(trimmed, "");
          }
          Iterable chunks;
          if (trimmed.length() <= 400) {
            chunks = CollectionsKt.listOf(trimmed);
          } else {
            // Split into chunks of at most 400 chars, preferring sentence ends, then spaces
            ArrayList parts = new ArrayList<>();
            int end;
            // Each window holds at most 400 characters. If a sentence end lies past the window's
            // middle, the cut goes just after it. Example: a '.' at index 350 makes the chunk [i,
            // i+351). Otherwise the space search decides. A cut of 0 or less keeps the hard 400
            // cut. Because a positive cut keeps end above i, the loop always advances.
            for (int i = 0; i < trimmed.length(); i = end) {
              end = Math.min(i + 400, trimmed.length());
              if (end < trimmed.length()) {
                String segment = trimmed.substring(i, end);
                int cut = StringsUtil.lastIndexOfAny(segment, new char[]{'.', '!', '?', '\u3002'},
                    StringsUtil.lastIndex(segment));
                if (cut > segment.length() / 2) {
                  cut++;
                } else {
                  cut = StringsUtil.lastIndexOf(segment, ' ', 0, 6);
                }
                if (cut > 0) {
                  end = i + cut;
                }
              }
              // Chunks are trimmed, and chunks that end up empty are dropped.
              String part = StringsUtil.trim(trimmed.substring(i, end)).toString();
              if (part.length() > 0) {
                parts.add(part);
              }
            }
            chunks = parts;
          }
          for (String chunk : (Iterable<String>) chunks) {
            rows.add(new CaptionRow(CaptionRowKind.TEXT, chunk, rtl));
          }
        }
        model.linesInCue = 0;
        // The whole raw text, not the split rows, is passed to appendText.
        model.appendText(text);
        List added = rows.subList(start, rows.size());
        // toList copies the added rows, so later growth of model.rows does not change the batch.
        batch = new RowBatch(start, 0, CollectionsKt.toList(added));
      }
    } else {
      if (!(subtitle instanceof SpeechSubtitle)) {
        // Only the text and speech kinds are handled; any other Subtitle subtype throws.
        throw new NoWhenBranchMatchedException();
      }
      batch = model.buildRowsFromSpeech((SpeechSubtitle) subtitle);
    }
    adapter.submit(batch);
    // While attached, appending extends the follow by 250 ms as an update does. While detached, it
    // stops any that is running.
    if (detachedFromBottom) {
      stopFollow();
    } else {
      startFollow(250);
    }
  }

  /** Show a subtitle (text or speech). */
  public final void showSubtitle(Subtitle subtitle) {
    ensureVisible();

    RowBatch batch = captionModel.buildRows(subtitle);

    // The kind label and the raw text are used only in the debug log below.
    Pair<String, String> kindAndText;
    if (subtitle instanceof TextSubtitle) {
      kindAndText = new Pair<>("FULL", ((TextSubtitle) subtitle).text);
    } else {
      if (!(subtitle instanceof SpeechSubtitle)) {
        throw new NoWhenBranchMatchedException();
      }
      kindAndText = new Pair<>("PARTIAL", ((SpeechSubtitle) subtitle).text);
    }
    String kind = kindAndText.getFirst();
    String rawText = kindAndText.getSecond();
    ArrayList<Integer> rowLengths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(batch.rows, 10));
    for (CaptionRow row : (Iterable<CaptionRow>) batch.rows) {
      rowLengths.add(Integer.valueOf(row.text.length()));
    }
    Timber.d(
        "CaptionsDbg w=%x %s len=%d [%s] from=%d tail=%s rows=%d canScroll=%s followRunning=%s h=%d",
        new Object[] {
            System.identityHashCode(this),
            kind,
            rawText.length(),
            StringsUtil.truncate(60, rawText),
            batch.fromIndex,
            rowLengths,
            captionModel.rows.size() + ((List) captionModel.lastResult).size(),
            detachedFromBottom,
            getFollowRunning(),
            getRecycler().getHeight()});

    adapter.submit(batch);
    if (!detachedFromBottom) {
      // Estimate follow duration from word count
      long follow;
      if (subtitle instanceof TextSubtitle) {
        String text = ((TextSubtitle) subtitle).text;
        String trimmed = StringsUtil.trim(text).toString();
        int wordCount = 0;
        if (trimmed.length() != 0) {
          List words = CaptionPatterns.WORD_SEPARATOR.split(trimmed, 0);
          if (!words.isEmpty()) {
            Iterator iterator = words.iterator();
            while (iterator.hasNext()) {
              if (((String) iterator.next()).length() > 0 && ++wordCount < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
              }
            }
          }
        }
        if (wordCount == 0) {
          // Text with no words returns without starting any follow.
          return;
        }
        long delay = (long) wordCount * 150 + 2000;
        follow = Math.min(delay, 8000);
      } else if (subtitle instanceof SpeechSubtitle) {
        String text = ((SpeechSubtitle) subtitle).text;
        if (StringsUtil.isBlank(text)) {
          return;
        }
        // Speech partials only start a follow when none is running, so a stream of partials does
        // not keep pushing the deadline. A new follow lasts 8000 ms.
        if (getFollowRunning()) {
          return;
        }
        follow = 8000;
      } else {
        throw new NoWhenBranchMatchedException();
      }
      long j = follow;
      startFollow(j);
    }
  }

  /** Rebuild rows for a subtitle and keep following the bottom. */
  public final void updateSubtitle(Subtitle subtitle) {
    ensureVisible();

    RowBatch batch = captionModel.buildRows(subtitle);
    adapter.submit(batch);
    if (!detachedFromBottom) {
      // Each update adds 250 ms to the follow deadline, within the 8-second cap that startFollow
      // applies.
      startFollow(250);
    }
  }

  /** Commit a pending partial subtitle as final text. */
  public final void clearPartial() {
    // The follow is stopped and the list reattached before the partial is committed.
    stopFollow();
    detachedFromBottom = false;

    RowBatch batch = null;
    SpeechSubtitle partial = captionModel.lastSubtitle;
    // A pending partial is rebuilt as final text with the same speaker and language. A blank
    // partial is only discarded.
    if (partial != null) {
      String text = partial.text;
      captionModel.lastSubtitle = null;
      if (!StringsUtil.isBlank(text)) {
        batch = captionModel.buildRowsFromText(
            new TextSubtitle(text, partial.speaker, partial.language));
      }
    }

    captionModel.linesInCue = 0;
    // With a transcript, the next script change breaks the line and forgets the speaker. With no
    // captions left, the script and speaker state reset so the next speaker label shows again.
    captionModel.pendingScriptChange = captionModel.accumulatedText.length() > 0;
    if (!captionModel.pendingScriptChange) {
      captionModel.isFullWidth = false;
      captionModel.lastSpeaker = "";
    }

    if (batch != null) {
      adapter.submit(batch);
    }
    // Needed because detachedFromBottom was just reset, which hides the button and the bottom
    // shadow.
    updateShadows();
  }

  public final void scrollToLatestDelayed() {
    // Reattaches and jumps to the last row at once, then posts a ScrollTask 300 ms later.
    stopFollow();
    detachedFromBottom = false;
    updateShadows();

    scrollToLastItem();
    getRecycler().postDelayed(new ScrollTask(this, 0), 300);
  }

  /** Scroll to the last item. */
  public final void scrollToLastItem() {
    int target = adapter.items.size() - 1;
    // An empty adapter leaves the scroll position alone.
    if (target < 0) {
      return;
    }
    getRecycler().scrollToPosition(target);
    // The ScrollTask is posted so it runs after the scrollToPosition request has been queued.
    getRecycler().post(new ScrollTask(this, 1));
  }

  /** Resume tracking the bottom. */
  public final void resumeFollow() {
    stopFollow();
    detachedFromBottom = false;
    // Also clears userTouching, so a later detach can show the button without waiting for a
    // touch-up.
    userTouching = false;
    startFollow(250);
    updateShadows();
  }

  /**
   * Jump to latest, skipping intermediate items.
   * Instant if far from bottom, smooth if close.
   */
  public final void jumpToLatest() {
    detachedFromBottom = false;
    stopFollow();
    int target = adapter.items.size() - 1;
    if (target >= 0) {
      View targetView = layoutManager.findViewByPosition(target);
      // An instant jump is used when the last row is not laid out, or when more than three list
      // heights remain. Example: with a height of 800 and 3000 remaining, 3000 > 2400, so it
      // jumps. Otherwise the 600 ms follow covers the distance.
      if (targetView == null || getRemainingScroll() > ((float) getRecycler().getHeight() * 3)) {
        getRecycler().scrollToPosition(target);
      }
    }
    startFollow(600);
    updateShadows();
  }

  private final boolean getFollowRunning() {
    SmoothScroller fs = followScroller;
    // Counts as running only when a scroller exists and its scrolling flag is set.
    return fs != null && fs.scrolling;
  }

  @Override public final boolean dispatchTouchEvent(MotionEvent ev) {
    // The detectors see every event, including those a child later consumes; the return value
    // comes from super alone.
    gestureDetector.onTouchEvent(ev);
    scaleDetector.onTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }

  @Override public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Ends any follow when the view leaves the window.
    stopFollow();
  }

  @Override public final void setPadding(int left, int top, int right, int bottom) {
    // recycler is still null for calls made before the constructor assigns it, so those calls pad
    // the layout itself.
    RecyclerView recyclerView = recycler;
    if (recyclerView != null) {
      recyclerView.setPadding(left, top, right, bottom);
    } else {
      super.setPadding(left, top, right, bottom);
    }
  }

  public final void updateShadows() {
    // While attached, the button and the bottom shadow are both hidden. While detached, the shadow
    // always shows, and the button shows only when no finger is down and the list is idle.
    if (!detachedFromBottom) {
      CoreExtKt.hide(scrollDownButton);
      CoreExtKt.hide(bottomShadow);
      return;
    }
    if ((!userTouching) && (getRecycler().getScrollState() == 0)) {
      CoreExtKt.show(scrollDownButton);
    } else {
      CoreExtKt.hide(scrollDownButton);
    }
    CoreExtKt.show(bottomShadow);
  }

  public final void ensureVisible() {
    if (getRecycler().getVisibility() != View.VISIBLE) {
      getRecycler().setVisibility(View.VISIBLE);
    }
  }

  public final void startFollow(long extendMs) {
    SmoothScroller scroller = followScroller;
    if (scroller == null) {
      scroller = new SmoothScroller(this);
      followScroller = scroller;
    }
    long now = SystemClock.uptimeMillis();
    // The deadline grows from whichever is later, the current stopTime or now, and is capped at 8
    // s from now. Example: with now 1000 and stopTime 1500, extending by 250 gives 1750, and
    // extending by 8000 gives min(9500, 9000) = 9000.
    long startFrom = Math.max(scroller.stopTime, now);
    scroller.stopTime = Math.min(startFrom + extendMs, now + 8000);
    // A follow that is already running only gets the new deadline. Otherwise the motion fields are
    // reset before the frame callback is posted.
    if (scroller.scrolling) {
      return;
    }
    scroller.scrolling = true;
    scroller.velocity = 0;
    scroller.remainder = 0;
    scroller.lastFrameTime = 0;
    Choreographer.getInstance().postFrameCallback(scroller);
  }

  private final void stopFollow() {
    SmoothScroller fs = followScroller;
    if (fs != null) fs.stop();
  }

  public final float getRemainingScroll() {
    // Returns 0 with no rows, and one list height when the last row is not laid out. Otherwise it
    // returns the last row's bottom plus the bottom padding, minus the height, floored at 0.
    // Example: 1200 + 40 - 1000 gives 240.
    int count = adapter.items.size();
    int lastIndex = count - 1;
    if (lastIndex < 0) {
      return 0;
    }
    View lastView = layoutManager.findViewByPosition(lastIndex);
    if (lastView == null) {
      return getRecycler().getHeight();
    }
    int bottom = lastView.getBottom();
    int paddingBottom = getRecycler().getPaddingBottom();
    float remaining = (bottom + paddingBottom) - getRecycler().getHeight();
    return Math.max(0, remaining);
  }

  @NotNull
  public final String getCaptions() {
    // Returns the transcript kept by the builder, not the visible rows.
    return captionModel.accumulatedText;
  }

  public final void setSpeakerDiarizationEnabled(boolean enabled) {
    // The flag is stored on the builder, which uses it when building rows.
    captionModel.speakerLabelShown = enabled;
  }

  @NotNull
  public final String getLastSpeaker() {
    return captionModel.lastSpeaker;
  }

  public final void setLastSpeaker(@NotNull String speaker) {
    captionModel.lastSpeaker = speaker;
  }

  @Nullable
  public final Action getOnClick() {
    return onClick;
  }

  public final void setOnClick(@Nullable Action action) {
    onClick = action;
  }

  /** Hides the caption list (ensureVisible brings it back). */
  public final void hideCaptions() {
    getRecycler().setVisibility(View.GONE);
  }
}
