/*
 * A display box that hosts the current landscape inside landscapeContainer and owns the stage
 * model and the shared core textures. When a sound manager is given, it also owns a sound pool.
 * setLandscapeOrNull swaps landscapes: it puts a reused sky stub in place of null, detaches and
 * disposes the old one, attaches the new one and announces the swap on onLandscapeChange. doLayout
 * fits the landscape to the stage size, centres it vertically and clips drawing to the overlap.
 * The stored parallax rotation is pushed to the landscape view when it changes and on every
 * layout.
 */
package yo.lib.gl.stage;

import kotlin.jvm.internal.Intrinsics;

import rs.lib.mp.MpLogger;
import rs.lib.mp.engine.render.StageRenderer;
import rs.lib.mp.engine.sound.SoundManager;
import rs.lib.mp.engine.sound.SoundPool;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.graphics.DisplayObject;
import rs.lib.mp.graphics.Point;
import rs.lib.mp.graphics.Rectangle;
import rs.lib.mp.graphics.text.FontStyle;
import rs.lib.mp.ui.box.Box;

import yo.lib.gl.stage.landscape.Landscape;
import yo.lib.gl.stage.landscape.LandscapeTransform;
import yo.lib.gl.stage.landscape.LandscapeView;
import yo.lib.gl.stage.landscape.SkyLandscape;
import yo.lib.gl.stage.model.YoStageModel;
import yo.lib.mp.model.location.moment.MomentModel;

public final class YoStage extends Box {
   private Landscape _landscape;
   public Signal<Event> onLandscapeChange = new Signal<>();
   private SoundPool soundPool;
   private YoStageModel model;
   public boolean landscapePreview;
   private final Point parallaxRotation;
   private boolean isParallaxEnabled;
   private SkyLandscape stubLandscape;
   private int hudDisclosureY;
   public FontStyle mediumFontStyle;
   public FontStyle smallFontStyle;
   private StageRenderer renderer;
   private Box landscapeContainer;
   private CoreTexturesController textureController;

   public YoStage(MomentModel momentModel, StageRenderer renderer, SoundManager soundManager) {
      super();
      this.landscapeContainer = new Box();
      this.textureController = new CoreTexturesController(renderer);
      this.model = new YoStageModel(momentModel, soundManager);
      this.parallaxRotation = new Point(0.0F, 0.0F);
      this.setStage(renderer.stage);
      this.renderer = renderer;
      this.addChild(this.landscapeContainer);
      // With no sound manager no pool exists, so getSoundPool returns null.
      if (soundManager != null) {
         this.soundPool = new SoundPool(soundManager);
      }
   }

   public final void init() {
   }

   /**
    * If doBeforeChildrenDispose already ran, _landscape is null here and the landscape is not
    * disposed a second time. The pool is nulled after release so it is released only once.
    */
   @Override
   public void doDispose() {
      this.model.dispose();
      DisplayObject landscape = this._landscape;
      if (landscape != null) {
         landscape.dispose();
      }

      this.textureController.dispose();
      SoundPool soundPool = this.soundPool;
      if (soundPool != null) {
         soundPool.release();
         this.soundPool = null;
      }

      super.doDispose();
   }

   @Override
   protected void doBeforeChildrenDispose() {
      // The ticker is disabled before teardown. The landscape is detached before it is disposed,
      // and the field is cleared so doDispose finds nothing left to dispose.
      this.model.ticker30.setEnabled(false);
      Landscape landscape = this._landscape;
      if (landscape != null) {
         landscape.detach();
         landscape.dispose();
         this._landscape = null;
      }

      super.doBeforeChildrenDispose();
   }

   @Override
   protected void doContentPlay(boolean isPlay) {
      // Keeps the model and the current landscape in the same play state.
      this.model.setPlay(isPlay);
      Box landscape = this._landscape;
      if (landscape != null) {
         landscape.setPlay(isPlay);
      }

   }

   @Override
   protected void doContentVisible(boolean visible) {
      if (visible) {
         this.invalidate();
      }

   }

   /**
    * Does nothing without a landscape or while hidden. A NaN width or height means the stage has
    * no size yet, so the viewport is left as it is. Example: a stage 800 high with a landscape 600
    * high gives y = 400 - 300 = 100, and the clip rectangle then spans y 100 to 700 across the
    * stage width.
    */
   @Override
   protected void doLayout() {
      Landscape landscape = this._landscape;
      if (landscape != null) {
         if (!this.isContentVisible()) {
            return;
         }

         if (!Float.isNaN(this.getWidth()) && !Float.isNaN(this.getHeight())) {
            landscape.setViewport((int)this.getWidth(), (int)this.getHeight());
            landscape.apply();
         }

         // Center the landscape vertically when it is lower than the stage
         if (landscape.getHeight() < this.getHeight()) {
            float halfHeight = this.getHeight() / (float)2;
            landscape.setY(halfHeight - landscape.getHeight() / (float)2);
         } else {
            landscape.setY(0.0F);
         }

         this.reflectScrollAndParallaxToLandscape();
         this.setClipRect(new Rectangle(0.0F, 0.0F, this.getWidth(), this.getHeight()).intersection(new Rectangle(landscape.getX(), landscape.getY(), landscape.getWidth(), landscape.getHeight())));
      }
   }

   /**
    * Requires a landscape and throws IllegalStateException when none is set, so changing the
    * parallax rotation before the first landscape throws. A zero width means the landscape has no
    * size yet and nothing is pushed; views that run their own parallax animation are left
    * untouched.
    */
   private final void reflectScrollAndParallaxToLandscape() {
      Landscape landscape = this._landscape;
      if (landscape == null) {
         throw new IllegalStateException("Required value was null.");
      } else {
         if (landscape.getWidth() != 0.0F) {
            LandscapeView view = landscape.getView();
            if (!view.isOwnParallaxAnimation()) {
               Point rotation = this.parallaxRotation;
               view.setParallaxRotation(rotation.x, rotation.y);
            }
         }

      }
   }

   public final void closeLandscape() {
      this.setLandscapeOrNull(null);
   }

   public final int getHudDisclosureY() {
      return this.hudDisclosureY;
   }

   /**
    * Throws only before the first setLandscapeOrNull or after doBeforeChildrenDispose, since a
    * null argument is otherwise replaced by the stub.
    */
   public final Landscape getLandscape() {
      Landscape landscape = this.getLandscapeOrNull();
      if (landscape == null) {
         throw new IllegalStateException("Required value was null.");
      } else {
         return landscape;
      }
   }

   public final Box getLandscapeContainer() {
      return this.landscapeContainer;
   }

   public final Landscape getLandscapeOrNull() {
      return this._landscape;
   }

   public final YoStageModel getModel() {
      return this.model;
   }

   public final StageRenderer getRenderer() {
      return this.renderer;
   }

   public final SoundPool getSoundPool() {
      return this.soundPool;
   }

   public final CoreTexturesController getTextureController() {
      return this.textureController;
   }

   public final boolean isParallaxEnabled() {
      return this.isParallaxEnabled;
   }

   /**
    * Created on the first request and reused for the life of the stage.
    */
   public final SkyLandscape requestStubLandscape() {
      SkyLandscape stubLandscape = this.stubLandscape;
      if (stubLandscape == null) {
         stubLandscape = new SkyLandscape(this);
         this.stubLandscape = stubLandscape;
      }

      return stubLandscape;
   }

   public final void setHudDisclosureY(int hudDisclosureY) {
      this.hudDisclosureY = hudDisclosureY;
   }

   public final void setLandscape(Landscape value) {
      Intrinsics.checkNotNullParameter(value, "value");
      this.setLandscapeOrNull(value);
   }

   public final void setLandscapeContainer(Box landscapeContainer) {
      Intrinsics.checkNotNullParameter(landscapeContainer, "<set-?>");
      this.landscapeContainer = landscapeContainer;
   }

   /**
    * Passing null shows the stub, and passing the landscape already shown does nothing, so no
    * event fires. A missing info is only logged; the landscape is still attached with that null
    * info.
    */
   public final void setLandscapeOrNull(Landscape landscape) {
      SkyLandscape stub = this.requestStubLandscape();
      Landscape newLandscape = landscape == null ? stub : landscape;
      if (!Intrinsics.areEqual(this._landscape, newLandscape)) {
         if (newLandscape.info == null) {
            MpLogger.debug("YoStage.setLandscape(), landscape.info is null, landscape=" + newLandscape);
         }

         Landscape oldLandscape = this._landscape;
         Box container;
         if (oldLandscape != null) {
            // The stub landscape is reused, so it is only detached, never disposed
            if (Intrinsics.areEqual(oldLandscape, stub)) {
               stub.detach();
               container = this.landscapeContainer;
               container.removeChild(oldLandscape);
            } else {
               oldLandscape.detach();
               container = this.landscapeContainer;
               container.removeChild(oldLandscape);
               oldLandscape.dispose();
            }
         }

         // The viewport is set before attach so the new landscape starts with the stage size; with
         // a NaN size it waits for doLayout.
         if (!Float.isNaN(this.getWidth()) && !Float.isNaN(this.getHeight())) {
            newLandscape.setViewport((int)this.getWidth(), (int)this.getHeight());
         }

         // oldLandscape is read before _landscape is overwritten, so listeners get both the old
         // and the new landscape.
         LandscapeChangeEvent event = new LandscapeChangeEvent();
         event.oldLandscape = this._landscape;
         event.newLandscape = newLandscape;
         this._landscape = newLandscape;
         this.landscapeContainer.addChild(newLandscape);
         newLandscape.attach(newLandscape.info);
         newLandscape.setPlay(this.isContentPlay());
         // A visible stage lays the new landscape out at once; a hidden one does so later, when
         // doContentVisible(true) invalidates it.
         if (this.isContentVisible()) {
            this.invalidate();
            this.apply();
         }

         LandscapeView view = newLandscape.getView();
         StageRenderer stageRenderer = this.renderer;
         if (!stageRenderer.isAnimationDisabled()) {
            // Start slightly zoomed in and animate back to the current transform
            if (view.isReadyToTransform() && view.defaultTransform != null) {
               LandscapeTransform transform = view.getTransform();
               if (transform == null) {
                  throw new IllegalStateException("Required value was null.");
               }

               LandscapeTransform currentTransform = new LandscapeTransform(transform);
               LandscapeTransform wideTransform = new LandscapeTransform(currentTransform);
               // For example, a scale of 1.0 becomes 1.05 and animateTransform moves it back to
               // 1.0. A view that is ready and has a defaultTransform but no current transform
               // throws above.
               float withRate = 1.05F;
               wideTransform.scale *= withRate;
               view.assignTransform(wideTransform);
               view.animateTransform(currentTransform, 0.000625F);
            }
         }

         // opened runs and the event is dispatched only after attach, play state, layout and the
         // zoom start are all done.
         newLandscape.opened();
         this.onLandscapeChange.dispatch(event);
      }
   }

   public final void setParallaxEnabled(boolean isParallaxEnabled) {
      // Only a real change invalidates the landscape; with no landscape the flag is just stored.
      if (this.isParallaxEnabled != isParallaxEnabled) {
         this.isParallaxEnabled = isParallaxEnabled;
         Box landscape = this._landscape;
         if (landscape != null) {
            landscape.invalidate();
         }

      }
   }

   /**
    * The same Point is updated in place, and unchanged values skip the push to the view.
    */
   public final void setParallaxRotation(float x, float y) {
      Point rotation = this.parallaxRotation;
      if (rotation.x != x || rotation.y != y) {
         rotation.x = x;
         rotation.y = y;
         this.reflectScrollAndParallaxToLandscape();
      }

   }

   /**
    * Same effect as closeLandscape: both pass null to setLandscapeOrNull and so show the stub.
    */
   public final void setStubLandscape() {
      this.setLandscapeOrNull(null);
   }
}
