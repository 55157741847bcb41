/*
 * Keeps one current data value and a list of observers. setData changes the value, and
 * notifyObservers passes it to each observer through the subclass's update, inside a task handed
 * to KidApp's runOnUIThread.
 */
package com.talrito.app.patten.observable;

import com.talrito.app.KidApp;
import com.talrito.app.kid.beans.BaseData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseObservable<T extends BaseData, O> {

	protected T data;

	protected List<O> observers = new ArrayList<O>();

	public void registerObserver(O o) {
		if(!observers.contains(o)){
			observers.add(o);
		}
	}

	public void removeObserver(O o) {
		int i = observers.indexOf(o);
		if (i >= 0) {
			observers.remove(i);
		}
	}

	public void notifyObservers() {
		KidApp.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				Iterator<O> observerIt = observers.iterator();
				while(observerIt.hasNext()) {
					O observer = observerIt.next();
					update(observer, data);
				}
			}
		});
	}

	protected abstract void update(O o, T data);

	public synchronized T getData() {
		return data;
	}

	public synchronized void setData(T data) {
		// Null is ignored, and a value that realEquals the current one is neither stored nor
		// announced, so observers hear only of changes.
		if (data != null) {
			if (this.data == null) {
				this.data = data;
				notifyObservers();
			} else if (!this.data.realEquals(data)) {
				this.data = data;
				notifyObservers();
			}
		}
	}

}
