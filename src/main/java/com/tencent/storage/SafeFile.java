/*
 * Wraps a java.io.File and adds retrying, self-relocating creation. makeDirs and delete each try
 * their operation twice. If both tries fail, they ask StoragePathManager.resolvePath for a
 * replacement path, switch this object to it and try once more without a further relocation. Both
 * operations share the relocated flag and relocateCount, so after one successful relocation
 * neither relocates again for this object. The other members pass straight through to the File,
 * with directory paths given a trailing separator.
 */
package com.tencent.storage;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class SafeFile
{
  private File file;
  /**
   * Set once a relocation succeeded; relocateCount also counts failed resolvePath calls and caps
   * all attempts at three.
   */
  private boolean relocated = false;
	private int relocateCount = 0;
	/**
	 * True when the constructor's path, or the parent in the two-string form, is empty; relocation
	 * is never tried then.
	 */
	private boolean external = false;
	
	public SafeFile( File f )
	{
		file = f;
		external = StringUtils.isEmpty( file.getPath() );
	}
	
	public SafeFile( String pathname )
	{
		file = new File( pathname );
		external = StringUtils.isEmpty( pathname );
	}
	
	public SafeFile( String parent, String child)
	{
		file = new File( parent, child );
		external = StringUtils.isEmpty( parent );
	}
	
	public File getFile()
	{
		return file;
	}
	
	public boolean makeDirs() {
    return makeDirsRetry(true);
  }

  /**
   * Succeeds when the directory already exists or exists after mkdirs. paramBoolean allows a
   * relocation; the recursive call passes false, so a relocated path gets one more pair of tries
   * but no second relocation. If those fail, the old File is restored while relocated stays true.
   */
  public boolean makeDirsRetry(boolean paramBoolean){
    boolean bool = true;
    for (int i = 0; i < 2; i++)
    {
      try
      {
        if (!this.file.exists())
        {
          // Success is judged by exists() rather than by mkdirs' return value, so a directory that
          // appears by other means still counts.
          this.file.mkdirs();
          if (!this.file.exists())
            continue;
        }
        return bool;
      }
      catch (Exception localException)
      {
        LogUtil.logException("QFile", localException);
      }
    }
    if ((!this.external) && (paramBoolean) && (!this.relocated) && (this.relocateCount < 3))
    {
      this.relocateCount = (1 + this.relocateCount);
      File localFile = this.file;
      if (relocate())
      {
        this.relocated = true;
        if (!makeDirsRetry(false))
        {
          this.file = localFile;
          bool = false;
        }
      }
      else
      {
        bool = false;
      }
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  public boolean delete() {
    return deleteRetry(true);
  }

  /**
   * Leaves an empty file behind: an existing file is deleted and recreated with createNewFile, and
   * a missing one gets its parent directories and is then created. For example, a 10-byte file
   * ends with length 0 and the call returns true. A directory is not touched; it goes to
   * makeDirsRetry, which returns true because it exists.
   */
  public boolean deleteRetry(boolean paramBoolean){
    boolean bool1 = true;
    boolean bool2;
    if (this.file.isDirectory())
    {
    	bool2 = makeDirsRetry(paramBoolean);
    	return bool2;
    }

    for (int i = 0; i < 2; i++)
    {
      bool2 = true;

      if (this.file.exists())
        try {
          bool2 = this.file.delete();
        } catch (Exception localExceptionA) {
          LogUtil.logException("QFile", localExceptionA);
          bool2 = false;
        }
      else {
        try {
          // For a bare name getParentFile() is null; the resulting exception is logged, and
          // createNewFile is still tried.
          this.file.getParentFile().mkdirs();
        } catch (Exception localExceptionB) {
          LogUtil.logException("QFile", localExceptionB);
        }

      }
      if (bool2) {
        try {
          bool2 = this.file.createNewFile();
        } catch (IOException localIOException) {
          LogUtil.logException("QFile", localIOException);
          bool2 = false;
        }
      }
      else {
        bool2 = false;
      }
      if (bool2) {
        return bool1;
      }
    }
    if ((!this.external) && (paramBoolean) && (!this.relocated) && (this.relocateCount < 3))
    {
      this.relocateCount = (1 + this.relocateCount);
      File localFile = this.file;
      if (relocate()) {
        this.relocated = true;
        if (deleteRetry(false)) {
          return bool1;
        }
        this.file = localFile;
      }
    }
    return false;
  }

  private boolean relocate() {
    boolean bool = true;
    // Returns false and leaves file unchanged when resolvePath gives null, as it does before
    // StoragePathManager.init.
    String str = StoragePathManager.resolvePath(this.file.getAbsolutePath(), true);
    if (str != null) {
      this.file = new File(str);
      bool = true;
    }
    else {
      bool = false;
    }
    return bool;
  }

  public boolean exists() {
    return this.file.exists();
  }

  public boolean deleteNow()
  {
    return this.file.delete();
  }

  public String getName()
  {
    return this.file.getName();
  }

  public SafeFile[] listFiles() {
    return wrapFiles(this.file.listFiles());
  }

  public boolean isDirectory() {
    return this.file.isDirectory();
  }

  /**
   * Directories get a trailing separator and files do not, so a directory result can be joined
   * with a child name directly.
   */
  public String getAbsolutePath() {
    if (this.file.isDirectory())
      return PathUtils.withTrailingSeparator(this.file.getAbsolutePath());
    return this.file.getAbsolutePath();
  }

  public long length()
  {
    return this.file.length();
  }

  public String getPath()
  {
    if (this.file.isDirectory())
      return PathUtils.withTrailingSeparator(this.file.getPath());
    return this.file.getPath();
  }

  public boolean moveTo(SafeFile paramSafeFile)
  {
    boolean bool = false;

    if (paramSafeFile != null) {
      // The target's parent directories are created without relocation before renameTo, whose
      // boolean becomes the result.
      if (paramSafeFile.getFile().getParentFile() != null)
        paramSafeFile.getParentFile().makeDirsRetry(false);
      bool = this.file.renameTo(paramSafeFile.getFile());
    }
    return bool;
  }

  public String getParentPath()
  {
    return PathUtils.withTrailingSeparator(this.file.getParent());
  }

  public boolean isFile()
  {
    return this.file.isFile();
  }

  public boolean canRead()
  {
    return this.file.canRead();
  }

  public SafeFile getParentFile()
  {
    return new SafeFile(this.file.getParentFile());
  }

  public long lastModified()
  {
    return this.file.lastModified();
  }

  public SafeFile[] listFiles(FileFilter paramFileFilter) {
    return wrapFiles(this.file.listFiles(paramFileFilter));
  }

  /**
   * Keeps the null that File.listFiles returns for a non-directory or an I/O error, rather than
   * turning it into an empty array.
   */
  private SafeFile[] wrapFiles(File[] paramArrayOfFile)
  {
    SafeFile[] localObject = null;

    if (paramArrayOfFile != null) {
      localObject = new SafeFile[paramArrayOfFile.length];
      for (int i = 0; i < paramArrayOfFile.length; i++) {
        localObject[i] = new SafeFile(paramArrayOfFile[i]);
      }
    }
    return localObject;
  }

  @Override
  public String toString()
  {
    return this.file.toString();
  }
}
