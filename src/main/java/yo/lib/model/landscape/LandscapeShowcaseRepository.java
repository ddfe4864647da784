/*
 * Holds one in-memory ShowcaseModel and moves it to and from the database. readShowcaseAsync loads
 * the showcase row and its groups in one transaction, then fills the model on the main thread and
 * makes it the task result. writeAsync copies the model into entities on the main thread, and the
 * worker writes them in one transaction. writeGroupAsync stores a single group.
 * requestLoadShowcaseTask shares one running LoadShowcaseTask until its finish callback clears the
 * field. Every public method here except the getters checks that it runs on the main thread.
 */
package yo.lib.model.landscape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import k.a.i0.Check;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.serialization.SerializationException;

import m.c.j.a.b.a.AppDatabaseHolder;
import m.e.GroupEntity;
import m.e.ShowcaseEntity;

import rs.lib.mp.CrashReporter;
import rs.lib.mp.MpLogger;
import rs.lib.mp.RsThreads;
import rs.lib.mp.b0.JsonUtil;
import rs.lib.mp.i0.WorkerTask;
import rs.lib.mp.task.Task;
import rs.lib.mp.task.TaskEvent;
import rs.lib.mp.time.GmtTime;

import yo.lib.model.landscape.api.showcase.model.GroupModel;
import yo.lib.model.landscape.api.showcase.model.ShowcaseModel;

public final class LandscapeShowcaseRepository {
  private static final String LOG_TAG = "LandscapeShowcaseRepository";
  public static final Companion Companion = new Companion(null);
  private ShowcaseModel showcaseModel = new ShowcaseModel();
  private LandscapeShowcaseRepository.ReadTask readTask;
  private LoadShowcaseTask loadShowcaseTask;
  /**
   * Clears loadShowcaseTask when the task finishes, so the next request starts a fresh one.
   */
  private final Task.Callback onLoadTaskFinished;

  public LandscapeShowcaseRepository() {
    this.onLoadTaskFinished = new Task.Callback() {
      @Override
      public void onFinish(TaskEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        LandscapeShowcaseRepository.this.loadShowcaseTask = null;
      }
    };
  }

  public static final LoadShowcaseTask access$getLoadShowcaseTask$p(LandscapeShowcaseRepository repository) {
    return repository.loadShowcaseTask;
  }

  public static final ShowcaseModel access$getShowcaseModel$p(LandscapeShowcaseRepository repository) {
    return repository.showcaseModel;
  }

  public final LoadShowcaseTask getLoadShowcaseTask() {
    return this.loadShowcaseTask;
  }

  public final ShowcaseModel getShowcaseModel() {
    return this.showcaseModel;
  }

  public final WorkerTask<ShowcaseModel> readShowcaseAsync() {
    RsThreads.getMain().checkThread();
    // Callers share a read that is still running; a finished read is replaced by a new task.
    if (this.readTask != null && this.readTask.isRunning()) {
      MpLogger.debug("LandscapeShowcaseRepository", "readShowcaseAsync: task already running");
      return this.readTask;
    } else {
      LandscapeShowcaseRepository.ReadTask readTask = new LandscapeShowcaseRepository.ReadTask(this);
      this.readTask = readTask;
      readTask.start();
      return this.readTask;
    }
  }

  public final LoadShowcaseTask requestLoadShowcaseTask() {
    RsThreads.getMain().checkThread();
    MpLogger.debug("LandscapeShowcaseRepository", "requestShowcaseTask()");
    // The finish callback nulls the field, so a stored task that is no longer running is an
    // unexpected state and throws here.
    if (this.loadShowcaseTask != null) {
      if (!this.loadShowcaseTask.isRunning()) {
        throw new IllegalStateException("RequestShowcaseTask is not running unexpectedly");
      }
      return this.loadShowcaseTask;
    }
    LoadShowcaseTask task = new LoadShowcaseTask(this);
    this.loadShowcaseTask = task;
    // Attached before start, so it is in place when the task finishes.
    task.onFinishCallback = this.onLoadTaskFinished;
    task.start();
    return task;
  }

  public final void writeAsync() {
    RsThreads.getMain().checkThread();
    // An empty showcase is warned about and reported, but it is still written.
    Check.warnIf(this.showcaseModel.getGroups().isEmpty(), "Showcase with NO groups is going to be saved");
    if (this.showcaseModel.getGroups().isEmpty()) {
      CrashReporter.Companion.reportError(new IllegalStateException("Showcase with NO groups is going to be saved"));
    }
    // The WriteTask constructor runs here on the main thread and copies the model into entities
    // before start. Later changes to the model therefore do not reach this write.
    new WriteTask().start();
  }

  public final void writeGroupAsync(final GroupModel group) {
    Intrinsics.checkNotNullParameter(group, "group");
    RsThreads.getMain().checkThread();
    new WorkerTask<Object>() {
      @Override
      protected void doRun() {
        MpLogger.debug("LandscapeShowcaseRepository", "writeGroupAsync: doRun");
        // Unlike WriteTask, this serializes the group and reads the showcase id when doRun runs,
        // not when the task is created.
        String jsonString = JsonUtil.toString(group.getLocalModel().toJson());
        AppDatabaseHolder.get().getShowcaseDao()
          .insertGroup(group.getGroupId(), LandscapeShowcaseRepository.this.getShowcaseModel().getId(), "", jsonString);
      }
    }.start();
  }

  public final class WriteTask extends WorkerTask<Object> {
    final ShowcaseEntity showcaseEntity;
    final List<GroupEntity> groupEntities;

    public WriteTask() {
      long id = LandscapeShowcaseRepository.this.getShowcaseModel().getId();
      String timestamp = GmtTime.format(LandscapeShowcaseRepository.this.getShowcaseModel().getTimestamp());
      // A null timestamp throws inside the constructor, so no task is started and nothing is
      // written.
      if (timestamp == null) {
        throw new IllegalStateException("Required value was null.");
      } else {
        this.showcaseEntity = new ShowcaseEntity(id, timestamp, LandscapeShowcaseRepository.this.getShowcaseModel().getGroupCount(), 0L, LandscapeShowcaseRepository.this.getShowcaseModel().getVersionCheckTimestamp(), LandscapeShowcaseRepository.this.getShowcaseModel().getServerJsonString());
        this.groupEntities = new ArrayList<>();
        // Builds one GroupEntity per group in the model's order, each holding that group's
        // serialized local model.
        Iterator<GroupModel> iterator = LandscapeShowcaseRepository.this.getShowcaseModel().getGroups().iterator();

        while(iterator.hasNext()) {
          GroupModel group = iterator.next();
          String jsonString = JsonUtil.toString(group.getLocalModel().toJson());
          long groupId = group.getGroupId();
          long showcaseId = LandscapeShowcaseRepository.this.getShowcaseModel().getId();
          this.groupEntities.add(new GroupEntity(0L, groupId, showcaseId, "", jsonString));
        }

      }
    }

    @Override
    protected void doRun() {
      // stores the showcase and group entities in one database transaction
      AppDatabaseHolder.get().transaction(() -> {
        AppDatabaseHolder.get().getShowcaseDao().insertShowcase(this.showcaseEntity);
        AppDatabaseHolder.get().getShowcaseDao().insertGroups(this.groupEntities);
        return Unit.INSTANCE;
      });
    }
  }

  static final class ReadTask extends WorkerTask<ShowcaseModel> {
    private ShowcaseModel result;
    private final LandscapeShowcaseRepository host;

    public ReadTask(LandscapeShowcaseRepository host) {
      Intrinsics.checkNotNullParameter(host, "host");
      this.host = host;
    }

    @Override
    public void doRun() {
      MpLogger.debug("LandscapeShowcaseRepository::ReadTask", "doRun");
      // These boxes let the transaction lambda hand its reads back to doRun and to the posted
      // block.
      final Ref.ObjectRef<ShowcaseEntity> showcaseEntity = new Ref.ObjectRef<>();
      showcaseEntity.element = null;
      final Ref.ObjectRef<List<GroupEntity>> groupEntities = new Ref.ObjectRef<>();
      groupEntities.element = null;
      // fills the showcase and group entities from the database in one transaction
      AppDatabaseHolder.get().transaction(() -> {
        showcaseEntity.element = AppDatabaseHolder.get().getShowcaseDao().getShowcase();
        // Groups are read only when a showcase row exists; otherwise both stay null.
        groupEntities.element = showcaseEntity.element == null ? null : AppDatabaseHolder.get().getShowcaseDao().getGroups(showcaseEntity.element.id);
        return Unit.INSTANCE;
      });
      // The model is changed on the main thread, where the other methods use it, so getResult
      // stays null until this block runs.
      RsThreads.getMain().post(new Function0() {
        public Object invoke() {
          this.invokeImpl();
          return Unit.INSTANCE;
        }

        public final void invokeImpl() {
          // With no stored showcase, the current model is left as it is and still becomes the
          // result.
          if (showcaseEntity.element != null) {
            try {
              ShowcaseModel model = host.getShowcaseModel();
              ShowcaseEntity entity = showcaseEntity.element;
              if (entity == null) {
                throw new IllegalStateException("Required value was null.");
              }

              List<GroupEntity> groups = groupEntities.element;
              if (groups == null) {
                throw new IllegalStateException("Required value was null.");
              }

              model.read(entity, groups);
            } catch (SerializationException exception) {
              CrashReporter.Companion.reportError(exception);
              MpLogger.error(exception);
              MpLogger.debug("LandscapeShowcaseRepository", "doRun: resetting current model");
              host.showcaseModel = new ShowcaseModel();
            }
          }

          // The result is the host's own model object, the same one getShowcaseModel returns.
          setResult(host.getShowcaseModel());
        }
      });
    }

    public final LandscapeShowcaseRepository getHost() {
      return this.host;
    }

    public void setResult(ShowcaseModel result) {
      this.result = result;
    }

    @Override
    public ShowcaseModel getResult() {
      return this.result;
    }
  }

  /**
   * Has no members; the marker constructor only calls the private one.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }
}
