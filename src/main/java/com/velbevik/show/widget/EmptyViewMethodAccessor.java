package com.velbevik.show.widget;

import android.view.View;

 /**
  * <p>
  * Allows setting the private empty view method without the possibility of
  * interference from a subclass overriding the method.
  */
 public interface EmptyViewMethodAccessor {
 
     /**
      * Sets the empty view directly, bypassing any subclass override.
      * 
      * @param emptyView - The empty view to use
      */
     public void setEmptyViewInternal(View emptyView);
     
     /**
      * Sets the empty view.
      * 
      * @param emptyView - The empty view to use
      */
     public void setEmptyView(View emptyView);
 }
