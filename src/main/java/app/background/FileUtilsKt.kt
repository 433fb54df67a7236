package app.background

import java.io.File

/**
 * Suppression de manière récursive un fichier.
 *
 * @param file : fichier à supprimer
 */
fun deleteRecursively(file: File) {
  // Children are deleted first, because File.delete fails on a non-empty directory.
  if (file.isDirectory) {
    file.listFiles().forEach {
      deleteRecursively(it)
    }
  }
  file.delete()
}
