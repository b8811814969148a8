/*
 * Runnable that, when run, passes the stored view to the owner's c method; both fields are fixed
 * at construction.
 */
package unnamed;

import android.view.View;

public final class ViewPostAction implements Runnable{
	
	    public final View view;
	    
		public final r34 owner;

		public ViewPostAction(r34 owner, View view) {
	      this.owner = owner;
	      this.view = view;
	    }

      @Override
      public final void run() {
  	  owner.c(view);
    }}
