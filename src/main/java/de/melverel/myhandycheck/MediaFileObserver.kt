/*
 * Tracks file changes in a set of directories by running one child FileObserver per registered
 * directory, while the outer observer, built on an empty path, only logs its own events.
 * Directories are collected with addPaths into the companion list sFilePaths. startWatching
 * removes duplicate paths and creates and starts one child per path. Each child reports full paths
 * to EngineExport as created or deleted. All state lives in the companion object, so every
 * instance shares it. Building an instance stops earlier children and empties the list, so the
 * order is: construct, addPaths, then startWatching.
 */
package de.melverel.myhandycheck

import android.os.FileObserver
import android.util.Log

import java.io.File

import timber.log.Timber

import wtg.common.EngineExport

class MediaFileObserver : FileObserver("") {
    internal var nFileObservationType = FileObserver.CLOSE_WRITE or FileObserver.MOVED_FROM or FileObserver.MOVED_TO or FileObserver.DELETE
    internal var TAG: String = MediaFileObserver::class.java.name
	
	/**
	 * Paths are appended as given, with duplicates removed only at start. After stopWatching the
	 * list is null, so paths are not stored and only a debug line is logged.
	 */
	fun addPaths(paths: List<String>) {
		sFilePaths?.addAll(paths) ?: Timber.d("sFilePaths is null")
	}

    /**
     * Real handling happens in SingleFileObserver; this only logs the raw event code.
     */
    override fun onEvent(event: Int, path: String?) {
        Log.e(TAG,"MediaFileObserver - onEvent - "+ event)
    }



    /**
     * Stops every child and nulls both shared lists. addPaths does nothing until a new instance
     * builds a fresh list.
     */
    override fun stopWatching() {
        if(singleFileObserver == null) {
            return
        }

        for(ii in singleFileObserver!!) {
            ii.stopWatching()
        }
        singleFileObserver!!.clear()
        singleFileObserver = null
        if(sFilePaths != null) {
            sFilePaths!!.clear()
            sFilePaths = null
        }
    }

    override fun startWatching() {
	    if(sFilePaths == null){
		    return
	    }
        // Children from an earlier start are stopped before the list is replaced, so calling
        // startWatching twice leaves no old observer running.
        singleFileObserver?.forEach { it.stopWatching() }
        singleFileObserver = ArrayList()
	    
	    // remove duplicate paths
	    val set = HashSet(sFilePaths!!)
	    sFilePaths!!.clear()
	    sFilePaths!!.addAll(set)
	    
        for(i in 0 until sFilePaths!!.size) {
            singleFileObserver!!.add(SingleFileObserver(sFilePaths!![i], nFileObservationType))
        }

        if(singleFileObserver == null) {
            return
        }
        for(ii in singleFileObserver!!) {
            ii.startWatching()
        }
    }

    /**
     * Watches one directory; the name passed to onEvent is taken relative to sFileParentDirectory.
     */
    inner class SingleFileObserver(private val sFileParentDirectory: String, mask: Int) : FileObserver(sFileParentDirectory,mask) {
        override fun onEvent(event: Int, fileName: String?) {
            if(event == FileObserver.CLOSE_WRITE) {
                // sPreviousFilePath is shared by all children, so a second close-write of the last
                // reported name in any watched directory is skipped.
                if(sPreviousFilePath != fileName) {
                    var sFilePath = fileName
                    // For a name containing sVideoFilePath, the child waits nTimeout ms (500) and
                    // then reports the newest file in the directory instead. It may report null if
                    // the directory is empty.
                    if(fileName!!.contains(sVideoFilePath)) {
                        try {
                            Thread.sleep(nTimeout.toLong())
                        } catch(e: Exception) {
                            Log.e("Exception","Exception - "+e)
                        }

                        sFilePath = getLatestFilefromDir(sFileParentDirectory)

                    }

                    sPreviousFilePath = sFilePath
                    Log.e(TAG,"SingleFileObserver - File created - "+ sFileParentDirectory + File.separator + sFilePath)
	
	                EngineExport.WTG_xfer_on_file_created("$sFileParentDirectory${File.separator}$sFilePath")
                }
            } else if(event == FileObserver.MOVED_TO) {
                Log.e(TAG,"SingleFileObserver - File moved in - "+ sFileParentDirectory+File.separator+fileName)
	
	            // A file moved into the directory is reported as a new file.
	            EngineExport.WTG_xfer_on_file_created("$sFileParentDirectory${File.separator}$fileName")
            } else if(event == FileObserver.DELETE || event == FileObserver.MOVED_FROM) {
                Log.e(TAG,"SingleFileObserver - File deleted or moved out - "+ sFileParentDirectory+File.separator+fileName)
	
	            EngineExport.WTG_xfer_on_file_deleted("$sFileParentDirectory${File.separator}$fileName")
            }
        }

    }



    companion object {


        internal var sVideoFilePath = "temp_video"
        var sPreviousFilePath: String? = ""
        internal var nTimeout = 500

        var sFilePaths: MutableList<String>? = null
        var singleFileObserver: MutableList<SingleFileObserver>? = null

        /**
         * Returns only the file name of the most recently modified entry, or null if the listing
         * fails or is empty. Because the test uses a strict <, the first entry wins a tie: times
         * 5, 9, 9 pick the second file.
         */
        private fun getLatestFilefromDir(dirPath: String): String? {
            val dir = File(dirPath)
            val files = dir.listFiles() ?: return null
            if(files.isEmpty()) {
                return null
            }

            var lastModifiedFile = files[0]
            for(i in 1 until files.size) {
                if(lastModifiedFile.lastModified() < files[i].lastModified()) {
                    lastModifiedFile = files[i]
                }
            }
	        
	        val s = lastModifiedFile.toString()
	        return s.substring(s.lastIndexOf(File.separator) + 1)
        }
    }
	
	/**
	 * Stops any children left by an earlier instance and starts an empty shared path list.
	 */
	init {
		stopWatching()
		sFilePaths = ArrayList()
		sFilePaths!!.clear()
	}
	
}
