/*
 * Daemon thread that drains a FileLogWriter. It first cleans expired logs and opens the output in
 * append mode, then writes whenever writeBuffer has text and waits on writeCondition otherwise. It
 * leaves the loop on interrupt or when stopped is set, and its finally block always calls
 * flushAndClose.
 */
package com.tencent.encoding;

class WriterThread extends Thread {

	final FileLogWriter owner;
	
	public WriterThread(FileLogWriter parent,String name) {
		super(name);
		owner = parent;
		setDaemon(true);
	}

	private void initWriter() {
		LogCleaner.cleanExpiredLogs();
		if (owner.fileWriter == null) {
			owner.initOutputStream(true);
		}
	}

	@Override
	public void run() {
		try {
			initWriter();

			while (!isInterrupted()) {
				if (owner.stopped) {
					break;
				}

				if (owner.fileWriter != null && owner.writeBuffer != null) {
					if (owner.writeBuffer.length() > 0) {
						owner.writeLogToFile();
						// continue re-checks the interrupt and stopped flags before the next
						// write.
						continue;
					}
				}

				owner.writeLock.lock();
				try {
					// The emptiness test is repeated under writeLock, so a signal sent between the
					// unlocked check and await is not lost.
					if (owner.fileWriter == null || owner.writeBuffer == null
							|| owner.writeBuffer.length() == 0) {
						owner.writeCondition.await();
					}
				} catch (InterruptedException e) {
					// Throwing this clears the interrupt status, so after stop the loop ends
					// through the stopped check.
					e.printStackTrace();
				} finally {
					owner.writeLock.unlock();
				}
			}
		} catch (Exception e) {
			LogUtil.logError("FileOutputNew", e);
		} finally {
			owner.flushAndClose();
		}
	}

}
