// Stands for Play services' Task as MultiCallback's completion listener receives it.
package tasks

interface TaskResult
