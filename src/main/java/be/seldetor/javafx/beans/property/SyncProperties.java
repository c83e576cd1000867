/*
 * Wraps JavaFX observables that may change on background threads in companion properties whose
 * change notifications are delivered on the FX application thread. Each sync overload creates a
 * Simple*Property subclass whose fireValueChangedEvent re-posts itself through Platform.runLater
 * when called off that thread; a list's element change is re-posted as a change of the whole list.
 * It then links the companion to the source: scalar and object properties both ways, lists, sets
 * and read-only values one way. Companions are cached per source in weak maps, so repeated calls
 * for the same source return the same companion, and the cache keeps neither alive once the source
 * is no longer used. All methods synchronize on the class, which guards the maps across threads.
 */
package be.seldetor.javafx.beans.property;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SetProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleFloatProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.SetChangeListener;

public class SyncProperties {
    /**
     * Keyed by source observable with weak keys and valued by its two-way companion. The map is
     * shared by the two-way overloads; a typed overload reuses a cached companion only if it has
     * that overload's type, and otherwise caches a new one in its place.
     */
    private static final Map<Observable, Observable> SYNC_PROPERTIES = new WeakHashMap<>();

    /**
     * The same for the one-way companions of lists, sets, read-only values and bare observables.
     * Such a companion holds its source, so this map refers to it weakly, and the source holds it
     * instead (see putOneWay).
     */
    private static final Map<Observable, WeakReference<Observable>> ONE_WAY_PROPERTIES = new WeakHashMap<>();

    private SyncProperties() {

	}

    /**
     * Returns the one-way companion cached for the source, or null if there is none.
     */
    private static Observable oneWay(final Observable asyncProperty) {
        final WeakReference<Observable> syncProperty = ONE_WAY_PROPERTIES.get(asyncProperty);
        return syncProperty == null ? null : syncProperty.get();
    }

    /**
     * Caches a one-way companion. The source holds it through a listener that does nothing else,
     * so the companion lasts as long as its source, and both can be collected together.
     */
    private static void putOneWay(final Observable asyncProperty, final Observable syncProperty) {
        asyncProperty.addListener(new InvalidationListener() {
            private final Observable companion = syncProperty;

            @Override
            public void invalidated(final Observable observable) {
            }
        });
        ONE_WAY_PROPERTIES.put(asyncProperty, new WeakReference<>(syncProperty));
    }

    /**
     * Returns the cached companion if there is one; otherwise creates one, binds it both ways and
     * caches it. Writes to the companion reach the source on the caller's thread, while listeners
     * on the companion are notified on the FX thread.
     */
    public static synchronized <T> ObjectProperty<T> sync(final ObjectProperty<T> asyncProperty) {
		if(SYNC_PROPERTIES.get(asyncProperty) instanceof ObjectProperty) {
            return (ObjectProperty<T>) SYNC_PROPERTIES.get(asyncProperty);
        }

		final ObjectProperty<T> syncProperty = new SimpleObjectProperty<T>() {
            @Override
            protected void fireValueChangedEvent() {
                // On the FX thread the event fires at once; elsewhere the same method is queued
                // with runLater and takes the first branch when it runs. Listeners therefore see
                // the value the property holds when the queued event runs, which may be later than
                // the change that caused it.
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bindBidirectional(asyncProperty);
        SYNC_PROPERTIES.put(asyncProperty, syncProperty);
		return syncProperty;
	}

    /**
     * One-way binding: the companion follows the source list, and setting the companion's value
     * while bound throws a RuntimeException, as with any bound JavaFX property.
     */
    public static synchronized <T> ListProperty<T> sync(final ListProperty<T> asyncProperty) {
		if(oneWay(asyncProperty) instanceof ListProperty) {
            return (ListProperty<T>) oneWay(asyncProperty);
        }

		// The starting empty list is superseded by the source's list once bind runs below.
		final ListProperty<T> syncProperty = new SimpleListProperty<T>(FXCollections.observableArrayList()) {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }

            @Override
            protected void fireValueChangedEvent(final ListChangeListener.Change<? extends T> change) {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent(change);
                } else {
                    // The change's indices and elements hold only for the list as it was, and it
                    // may change again before the queued event runs, so listeners are given the
                    // list as it is then, wholly replaced by its own contents.
                    Platform.runLater(() -> fireValueChangedEvent(new ListChangeListener.Change<T>(this) {
                        private boolean read;

                        @Override
                        public boolean next() {
                            return !read && (read = true);
                        }

                        @Override
                        public void reset() {
                            read = false;
                        }

                        @Override
                        public int getFrom() {
                            return 0;
                        }

                        @Override
                        public int getTo() {
                            return getList().size();
                        }

                        @Override
                        public List<T> getRemoved() {
                            return new ArrayList<>(getList());
                        }

                        @Override
                        protected int[] getPermutation() {
                            return new int[0];
                        }
                    }));
                }
            }
        };
		syncProperty.bind(asyncProperty);
        putOneWay(asyncProperty, syncProperty);
		return syncProperty;
	}

    /**
     * Same pattern as the list variant: one-way binding, with both the whole-value event and the
     * element-change event moved to the FX thread.
     */
    public static synchronized <T> SetProperty<T> sync(final SetProperty<T> asyncProperty) {
		if(oneWay(asyncProperty) instanceof SetProperty) {
            return (SetProperty<T>) oneWay(asyncProperty);
        }

		final SetProperty<T> syncProperty = new SimpleSetProperty<T>() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }

			@Override
            protected void fireValueChangedEvent(final SetChangeListener.Change<? extends T> change) {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent(change);
                } else {
                    Platform.runLater(() -> fireValueChangedEvent(change));
                }
            }
        };
		syncProperty.bind(asyncProperty);
        putOneWay(asyncProperty, syncProperty);
		return syncProperty;
	}

    /**
     * A read-only source can only be followed, so the companion is bound one way and cannot be set
     * while bound.
     */
    public static synchronized <T> ObservableValue<T> sync(final ObservableValue<T> asyncProperty) {
		if(SYNC_PROPERTIES.containsKey(asyncProperty)) {
            return (ObservableValue<T>) SYNC_PROPERTIES.get(asyncProperty);
        }
		if(oneWay(asyncProperty) != null) {
            return (ObservableValue<T>) oneWay(asyncProperty);
        }

		final ObjectProperty<T> syncProperty = new SimpleObjectProperty<T>() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bind(asyncProperty);
        putOneWay(asyncProperty, syncProperty);
		return syncProperty;
	}

    /**
     * A bare Observable has no value to copy, so the companion is an ObjectBinding whose value is
     * the source itself and whose only job is to re-emit invalidation on the FX thread.
     */
    public static synchronized Observable sync(final Observable asyncProperty) {
		if(SYNC_PROPERTIES.containsKey(asyncProperty)) {
            return SYNC_PROPERTIES.get(asyncProperty);
        }
		if(oneWay(asyncProperty) != null) {
            return oneWay(asyncProperty);
        }

		final ObjectBinding<Object> syncProperty = new ObjectBinding<Object>() {
			{
				// The listener is registered in the instance initializer, so it is active from
				// construction. An ObjectBinding only notifies while it is valid, so the
				// binding is read at construction and after each invalidation, which keeps
				// every source invalidation re-emitted.
				asyncProperty.addListener(observable -> {
                    if(Platform.isFxApplicationThread()) {
						invalidate();
						get();
					} else {
						Platform.runLater(() -> { invalidate(); get(); });
					}
				});
				get();
			}

			@Override
			protected Object computeValue() {
				return asyncProperty;
			}
		};
        putOneWay(asyncProperty, syncProperty);
		return syncProperty;
	}

    /**
     * Bound both ways through a raw Property cast. The String, Integer, Boolean, Float, Double and
     * Long variants follow the Object pattern exactly and differ only in the Simple*Property type
     * created.
     */
    public static synchronized StringProperty sync(final StringProperty asyncProperty) {
		if(SYNC_PROPERTIES.get(asyncProperty) instanceof StringProperty) {
            return (StringProperty) SYNC_PROPERTIES.get(asyncProperty);
        }

		final StringProperty syncProperty = new SimpleStringProperty() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bindBidirectional((Property) asyncProperty);
        SYNC_PROPERTIES.put(asyncProperty, syncProperty);
		return syncProperty;
	}

    public static synchronized IntegerProperty sync(final IntegerProperty asyncProperty) {
		if(SYNC_PROPERTIES.get(asyncProperty) instanceof IntegerProperty) {
            return (IntegerProperty) SYNC_PROPERTIES.get(asyncProperty);
        }

		final IntegerProperty syncProperty = new SimpleIntegerProperty() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bindBidirectional((Property) asyncProperty);
        SYNC_PROPERTIES.put(asyncProperty, syncProperty);
		return syncProperty;
	}

    public static synchronized BooleanProperty sync(final BooleanProperty asyncProperty) {
		if(SYNC_PROPERTIES.get(asyncProperty) instanceof BooleanProperty) {
            return (BooleanProperty) SYNC_PROPERTIES.get(asyncProperty);
        }

		final BooleanProperty syncProperty = new SimpleBooleanProperty() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bindBidirectional((Property) asyncProperty);
        SYNC_PROPERTIES.put(asyncProperty, syncProperty);
		return syncProperty;
	}

    public static synchronized FloatProperty sync(final FloatProperty asyncProperty) {
		if(SYNC_PROPERTIES.get(asyncProperty) instanceof FloatProperty) {
            return (FloatProperty) SYNC_PROPERTIES.get(asyncProperty);
        }

		final FloatProperty syncProperty = new SimpleFloatProperty() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bindBidirectional((Property) asyncProperty);
        SYNC_PROPERTIES.put(asyncProperty, syncProperty);
		return syncProperty;
	}

    public static synchronized DoubleProperty sync(final DoubleProperty asyncProperty) {
		if(SYNC_PROPERTIES.get(asyncProperty) instanceof DoubleProperty) {
            return (DoubleProperty) SYNC_PROPERTIES.get(asyncProperty);
        }

		final DoubleProperty syncProperty = new SimpleDoubleProperty() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bindBidirectional((Property) asyncProperty);
        SYNC_PROPERTIES.put(asyncProperty, syncProperty);
		return syncProperty;
	}

    public static synchronized LongProperty sync(final LongProperty asyncProperty) {
		if(SYNC_PROPERTIES.get(asyncProperty) instanceof LongProperty) {
            return (LongProperty) SYNC_PROPERTIES.get(asyncProperty);
        }

		final LongProperty syncProperty = new SimpleLongProperty() {
            @Override
            protected void fireValueChangedEvent() {
                if(Platform.isFxApplicationThread()) {
                    super.fireValueChangedEvent();
                } else {
                    Platform.runLater(() -> fireValueChangedEvent());
                }
            }
        };
		syncProperty.bindBidirectional((Property) asyncProperty);
        SYNC_PROPERTIES.put(asyncProperty, syncProperty);
		return syncProperty;
	}

    /**
     * Runs the task inline when already on the FX thread, otherwise queues it. It neither caches
     * nor waits, so on a background thread it returns before the task has run.
     */
    public static synchronized void sync(final Runnable runnable) {
		if(Platform.isFxApplicationThread()) {
			runnable.run();
		} else {
			Platform.runLater(runnable);
		}
	}
}
