/*
 * Keeps a most-recent-first list of at most 1000 cached file names for the directory mPath and
 * saves it, one name per line, in that directory's "cache" file. A thread started by the
 * constructor loads the saved list once external storage is mounted and writable, deleting
 * unlisted files, then every 10 seconds writes the list if it changed. putFile calls made before
 * loading finishes are buffered in mTempCacheList and replayed afterwards. Paths are mPath plus
 * the name, so mPath needs a trailing separator.
 */
package com.talrito.app.kid.image;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FileCache {
	private static final int MAX_CAPACITY = 1000;
	private List<String> mTempCacheList = new ArrayList<String>(100);
	private LinkedList<String> mCacheList = new LinkedList<String>();
	/**
	 * Set by every list change and cleared after a write; the thread writes only while it is set.
	 */
	private boolean mChanged = false;
	private Object mSaveLock = new Object();
	private Thread mSaveThread;
	private boolean mActive = true;
	private boolean mInited = false;
	private String mPath;
	private static final String CACHE_TABLE_FILENAME = "cache";
	
	public FileCache(String mPath) {
		super();
		this.mPath = mPath;
		this.mChanged = false;
		this.mActive = true;
		this.mInited = false;
		this.mSaveThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Until init succeeds it is retried on each pass, about every 10 seconds; after
				// dispose the loop ends at its next check.
				while(mActive) {
					if(!mInited) {
						init();
					}
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(mInited) {
						List<String> tempList = null;
						synchronized(FileCache.this) {
							if(mChanged) {
								// Copying under the monitor lets the file write run without
								// blocking putFile; continue skips the write when nothing changed.
								tempList = new ArrayList<String>(mCacheList);
							} else {
								continue;
							}
						}
						saveCacheFiles(tempList);
					}
				}
			}
		});
		this.mSaveThread.start();
	}
	
	/**
	 * Any exception, such as listFiles returning null, leaves mInited false so the thread tries
	 * again.
	 */
	private void init() {
		String state = android.os.Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        	if (android.os.Environment.getExternalStorageDirectory().canWrite()) {
        		try {
        			List<String> list = getCacheFiles();
        			mCacheList.addAll(list);
					File root = new File(mPath);
					if(!root.exists()) {
						root.mkdirs();
					}
					File[] files = root.listFiles();
		            for(File f : files) {
		            	if(f.isFile()) {
		            		String filename = f.getName();
		            		// If the table could not be read, list is empty and every file here
		            		// except the table is deleted.
		            		if(!CACHE_TABLE_FILENAME.equals(filename) && !list.contains(filename)) {
		            			try {
		            				f.delete();
		            			} catch (Exception e) {
		            				
		            			}
		            		}
		            	}
		            }
					// Buffered names are replayed under the monitor putFile uses, so none arrive
					// between the drain and mInited becoming true.
					synchronized(this) {
						if(mTempCacheList.size() > 0) {
							for(String fname : mTempCacheList) {
								_putFile(fname);
							}
							mTempCacheList.clear();
							this.mChanged = true;
						}
						this.mInited = true;
					}
				} catch (Exception e) {
					
				}
        	}
        }
	}
	
	public synchronized void dispose() {
		this.mActive = false;
	}
	
	public synchronized void save() {
		if(mChanged && mInited) {
			saveCacheFiles(mCacheList);
		}
	}
	
	/**
	 * Null or empty names are ignored; a name already at the head is a no-op that leaves mChanged
	 * as it was.
	 */
	public synchronized void putFile(String fileName) {
		if(!TextUtils.isEmpty(fileName)) {
			if(mCacheList.size() > 0) {
				String first = mCacheList.getFirst();
				if(fileName.equals(first)) {
					return;
				}
			}
			if(mInited) {
				_putFile(fileName);
			} else {
				this.mTempCacheList.add(fileName);
			}
		}
	}
	
	/**
	 * Moves the name to the front; past 1000 names the oldest are dropped from the end and their
	 * files deleted. Both callers hold the FileCache monitor.
	 */
	private void _putFile(String fileName) {
		int index = mCacheList.indexOf(fileName);
		if(index > -1) {
			mCacheList.remove(index);
		}
		mCacheList.addFirst(fileName);
		while(mCacheList.size() > MAX_CAPACITY) {
			File f = new File(this.mPath + mCacheList.getLast());
			try {
				f.delete();
			} catch (Exception e) {
			}
			mCacheList.removeLast();
		}
        this.mChanged = true;
	}
	
	/**
	 * Skips empty lines; a missing or unreadable table gives an empty list.
	 */
	private List<String> getCacheFiles() {
		File file = new File(this.mPath + CACHE_TABLE_FILENAME);
		List<String> list;
		if(file.exists()) {
			try{
				InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
				BufferedReader br = new BufferedReader(isr);  
				LineNumberReader reader = new LineNumberReader(br);
				String s = reader.readLine();
				list = new ArrayList<String>(MAX_CAPACITY);
				while (s != null) { // 使用readLine方法，一次读一行  
					if(s.length() > 0) {
						list.add(s);
					}
                    s = reader.readLine();
				}
				reader.close();
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
				list = new ArrayList<String>(0);
			}
        } else {
        	list = new ArrayList<String>(0);
        }
		return list;
	}
	
	/**
	 * mSaveLock keeps the thread and save() from writing the table at the same time. mChanged is
	 * cleared even when the inner write threw.
	 */
	private void saveCacheFiles(List<String> filenames) {		
		synchronized(this.mSaveLock) {
			try {
				File file = new File( this.mPath + CACHE_TABLE_FILENAME);		
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				
				PrintStream ps = null;
				try {
					file.delete();
					file.createNewFile();
					ps = new PrintStream(file);
					for (String i : filenames) {
						ps.println(i);
					}
					ps.flush();
					ps.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (ps != null) {
						ps.close();
					}
				}
				this.mChanged = false;
			} catch (Exception e) {
			}
		}
	}
}
