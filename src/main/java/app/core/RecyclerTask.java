/*
 * Runnable whose mode picks one of two jobs on a RecyclerView: mode 0 runs runLayout, and every
 * other mode starts the pending item animations of a ListItemAnimator. runOnAnimation drains the
 * animator's four pending lists. Removals start at once, moves and changes follow after the
 * removal fade, and additions also wait for moves or changes. Each drained batch is copied,
 * registered with the animator and cleared before its runner is made, so items queued later land
 * in a fresh pending list.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class RecyclerTask implements Runnable {
   /**
    * 0 selects the layout pass, and any other value selects the animation start.
    */
   public final int mode;
   public final RecyclerView recyclerView;

   public RecyclerTask(RecyclerView view, int mode) {
      this.mode = mode;
      this.recyclerView = view;
   }

   // Applies deferred adapter updates once the first layout has completed
   private void runLayout() {
      RecyclerView view = this.recyclerView;
      // Nothing happens unless F is set and no layout is already requested. Then exactly one of
      // these runs: requestLayout, setting H, or calling p, chosen by D and then by I.
      if (view.F && !view.isLayoutRequested()) {
         if (!view.D) {
            view.requestLayout();
         } else if (view.I) {
            view.H = true;
         } else {
            view.p();
         }
      }
   }

   // Starts the pending removal, move, change and addition animations in order
   private void runOnAnimation() {
      RecyclerView view = this.recyclerView;
      androidx.recyclerview.widget.d itemAnimator = view.a0;
      if (itemAnimator != null) {
         // The cast assumes the installed animator is a ListItemAnimator; any other animator type
         // throws ClassCastException.
         ListItemAnimator listAnimator = (ListItemAnimator)itemAnimator;
         long removeDuration = listAnimator.removeDuration;
         ArrayList pendingRemovals = listAnimator.pendingRemovals;
         boolean removalsEmpty = pendingRemovals.isEmpty();
         ArrayList pendingMoves = listAnimator.pendingMoves;
         boolean movesEmpty = pendingMoves.isEmpty();
         ArrayList pendingChanges = listAnimator.pendingChanges;
         boolean changesEmpty = pendingChanges.isEmpty();
         ArrayList pendingAdditions = listAnimator.pendingAdditions;
         boolean additionsEmpty = pendingAdditions.isEmpty();
         // With all four lists empty, no animation is started, but y0 is still cleared below.
         if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
            Iterator iterator = pendingRemovals.iterator();

            while(iterator.hasNext()) {
               i holder = (i)iterator.next();
               View itemView = holder.itemView;
               ViewPropertyAnimator animator = itemView.animate();
               // The holder is recorded in removeAnimations before its fade starts. Each removal
               // fades alpha to 0 over removeDuration.
               listAnimator.removeAnimations.add(holder);
               animator.setDuration(removeDuration).alpha(0.0F).setListener(new RemoveAnimationListener(listAnimator, holder, animator, itemView)).start();
            }

            pendingRemovals.clear();
            if (!movesEmpty) {
               // The batch is copied and the pending list cleared so the runner holds a snapshot.
               // Kind 0 is used for moves, 1 for changes and 2 for additions.
               ArrayList moves = new ArrayList();
               moves.addAll(pendingMoves);
               listAnimator.movesList.add(moves);
               pendingMoves.clear();
               PendingAnimationRunner moveRunner = new PendingAnimationRunner(listAnimator, moves, 0);
               // Moves, and likewise changes, start immediately if nothing is fading out.
               // Otherwise they start after removeDuration, posted on the first item's view.
               if (removalsEmpty) {
                  moveRunner.run();
               } else {
                  View itemView = ((MoveInfo)moves.get(0)).holder.itemView;
                  WeakHashMap animatorMap = ViewAnimatorRegistry.animatorMap;
                  itemView.postOnAnimationDelayed(moveRunner, removeDuration);
               }
            }

            if (!changesEmpty) {
               ArrayList changes = new ArrayList();
               changes.addAll(pendingChanges);
               listAnimator.changesList.add(changes);
               pendingChanges.clear();
               PendingAnimationRunner changeRunner = new PendingAnimationRunner(listAnimator, changes, 1);
               if (removalsEmpty) {
                  changeRunner.run();
               } else {
                  View itemView = ((ChangeInfo)changes.get(0)).oldHolder.itemView;
                  WeakHashMap animatorMap = ViewAnimatorRegistry.animatorMap;
                  itemView.postOnAnimationDelayed(changeRunner, removeDuration);
               }
            }

            if (!additionsEmpty) {
               ArrayList additions = new ArrayList();
               additions.addAll(pendingAdditions);
               listAnimator.additionsList.add(additions);
               pendingAdditions.clear();
               PendingAnimationRunner additionRunner = new PendingAnimationRunner(listAnimator, additions, 2);
               // Additions wait for the removals plus the longer of moves and changes. For
               // example, with removals at 120ms, moves at 250ms and no changes, they start after
               // 250 + 120 = 370ms.
               if (removalsEmpty && movesEmpty && changesEmpty) {
                  additionRunner.run();
               } else {
                  long removeDelay;
                  if (removalsEmpty) {
                     removeDelay = 0L;
                  } else {
                     removeDelay = removeDuration;
                  }

                  long moveDelay;
                  if (movesEmpty) {
                     moveDelay = 0L;
                  } else {
                     moveDelay = listAnimator.moveDuration;
                  }

                  long changeDelay;
                  if (changesEmpty) {
                     changeDelay = 0L;
                  } else {
                     changeDelay = listAnimator.changeDuration;
                  }

                  long totalDelay = Math.max(moveDelay, changeDelay) + removeDelay;
                  View itemView = ((i)additions.get(0)).itemView;
                  WeakHashMap animatorMap = ViewAnimatorRegistry.animatorMap;
                  itemView.postOnAnimationDelayed(additionRunner, totalDelay);
               }
            }
         }
      }

      // Cleared on every call, whether or not any animations were pending or an animator is set.
      view.y0 = false;
   }

   @Override
   public final void run() {
      // Any mode other than 0, not only 1, takes the animation path.
      switch (this.mode) {
         case 0:
            this.runLayout();
            return;
         default:
            this.runOnAnimation();
            return;
      }

   }
}
